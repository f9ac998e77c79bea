/*
 * Drives VolumeBoosterActivity under Robolectric. It checks that a tap boosts or restores the
 * seven audio streams on a worker thread while a progress dialog steps through stage messages. It
 * also checks the ongoing notification's action title, the done dialog, the "whichact" and
 * "status" preferences, the first-run toast, the banner's lifecycle and the Back key. setUp puts
 * every stream at 1, so a boost to maximum and a restore back to 1 both show. runUntil polls the
 * main looper while the worker runs and collects the stage messages.
 */
package com.zalvora.speed.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VolumeBoosterActivityTest {
    /**
     * Listed in the same order as the expected stage messages: alarm, DTMF, music, notification,
     * ring, system, voice call.
     */
    private static final int[] STREAMS = {AudioManager.STREAM_ALARM, AudioManager.STREAM_DTMF,
            AudioManager.STREAM_MUSIC, AudioManager.STREAM_NOTIFICATION, AudioManager.STREAM_RING,
            AudioManager.STREAM_SYSTEM, AudioManager.STREAM_VOICE_CALL};

    private Application app;
    private AudioManager audio;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        for (int stream : STREAMS) {
            // Flags of 0 set the level with no UI or sound; 1 is the baseline that restores are
            // expected to return to.
            audio.setStreamVolume(stream, 1, 0);
        }
    }

    @Test
    public void tapBoostsEveryStreamToItsMaximum() throws Exception {
        // No "status" is stored here, so the first tap is expected to boost.
        VolumeBoosterActivity booster = Robolectric.setupActivity(VolumeBoosterActivity.class);

        booster.findViewById(R.id.wifi_signal_button).performClick();
        List<String> stages = runUntil(booster, R.string.volume_maximized, R.string.press_button_to_restore);

        // The first collected message is the done-dialog text the progress dialog opens with, and
        // the seven stream stages and the finishing stage follow it.
        assertEquals(Arrays.asList(texts(R.string.enable_done_dialog_message,
                R.string.enable_progress_dialog_alarm, R.string.enable_progress_dialog_dtmf,
                R.string.enable_progress_dialog_music, R.string.enable_progress_dialog_notification,
                R.string.enable_progress_dialog_ring, R.string.enable_progress_dialog_system,
                R.string.enable_progress_dialog_voice_call,
                R.string.enable_progress_dialog_finish_optimizations)), stages);
        for (int stream : STREAMS) {
            assertEquals("stream " + stream, audio.getStreamMaxVolume(stream), audio.getStreamVolume(stream));
        }
        // After a boost, the notification's first action offers Restore.
        assertEquals("Restore", notification().actions[0].title.toString());
    }

    @Test
    public void nextTapRestoresTheLevelsReadAtCreation() throws Exception {
        // A stored "restore" status makes the tap restore instead of boost.
        app.getSharedPreferences("file", Context.MODE_PRIVATE).edit().putString("status", "restore").commit();
        VolumeBoosterActivity booster = Robolectric.setupActivity(VolumeBoosterActivity.class);
        // The levels are raised after creation, yet 1 is expected at the end, so a restore returns
        // to the levels read at creation, not those present at the tap.
        for (int stream : STREAMS) {
            audio.setStreamVolume(stream, audio.getStreamMaxVolume(stream), 0);
        }

        booster.findViewById(R.id.wifi_signal_button).performClick();
        List<String> stages = runUntil(booster, R.string.volumes_restored, R.string.press_boost_to_increase);

        assertEquals(Arrays.asList(texts(R.string.disable_done_dialog_message,
                R.string.disable_progress_dialog_alarm, R.string.disable_progress_dialog_dtmf,
                R.string.disable_progress_dialog_music, R.string.disable_progress_dialog_notification,
                R.string.disable_progress_dialog_ring, R.string.disable_progress_dialog_system,
                R.string.disable_progress_dialog_voice_call,
                R.string.disable_progress_dialog_finish_optimizations)), stages);
        for (int stream : STREAMS) {
            assertEquals("stream " + stream, 1, audio.getStreamVolume(stream));
        }
        // Once the restore finishes, an alert with the disable title is left showing.
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(done.isShowing());
        assertEquals(app.getString(R.string.disable_done_dialog_title), shadowOf(done).getTitle().toString());
        assertEquals("Boost", notification().actions[0].title.toString());
    }

    @Test
    public void doneDialogRatesOnlyWhereAStoreCanOpenAndCloses() {
        VolumeBoosterActivity booster = Robolectric.setupActivity(VolumeBoosterActivity.class);
        // Clears anything creation started, so the later null check concerns the dialog click
        // alone.
        shadowOf(booster).clearNextStartedActivities();

        booster.showDisableDoneAlertDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no activity able to open the store URL, the positive button closes the dialog and
        // starts nothing.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dismiss work the click posted, so isShowing reflects it.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(booster).getNextStartedActivity());

        Uri store = Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPackageName());
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.app";
        storeApp.activityInfo.name = "store.app.Details";
        // Registering a resolver for this exact ACTION_VIEW intent makes the package manager
        // report that a store can open it, so the same button now launches the store page.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, store), storeApp);
        booster.showDisableDoneAlertDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(store, shadowOf(booster).getNextStartedActivity().getData());

        booster.showDisableDoneAlertDialog();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The negative button closes the dialog without starting anything.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void notificationReopensTheBoosterAndTogglesAfterTheFirstCreation() throws Exception {
        VolumeBoosterActivity first = Robolectric.setupActivity(VolumeBoosterActivity.class);
        SharedPreferences file = app.getSharedPreferences("file", Context.MODE_PRIVATE);
        // The first creation records "notification" as the entry path and starts no run, so no
        // dialog exists.
        assertEquals("notification", file.getString("whichact", null));
        assertNull(ShadowDialog.getLatestDialog());

        first.findViewById(R.id.wifi_signal_button).performClick();
        runUntil(first, R.string.volume_maximized, R.string.press_button_to_restore);
        // The notification's content PendingIntent holds the intent that reopens the booster.
        Intent reopen = shadowOf(notification().contentIntent).getSavedIntent();
        assertEquals(VolumeBoosterActivity.class.getName(), reopen.getComponent().getClassName());

        // Creating the booster from that intent after a boost flips "status" to "boost" and starts
        // a restore with no tap, which runUntil below waits for.
        ActivityController<VolumeBoosterActivity> second = Robolectric.buildActivity(VolumeBoosterActivity.class, reopen).setup();
        assertEquals("boost", file.getString("status", null));
        assertEquals("Boost", notification().actions[0].title.toString());
        runUntil(second.get(), R.string.volumes_restored, R.string.press_boost_to_increase);
        for (int stream : STREAMS) {
            assertEquals("stream " + stream, 1, audio.getStreamVolume(stream));
        }

        // A rotation keeps the notification's intent, yet the user asked for nothing.
        second.recreate();
        // "status" stays "boost", so re-creating the booster with the same intent did not toggle
        // it a second time.
        assertEquals("boost", file.getString("status", null));
    }

    @Test
    public void recreationOrReopeningStartsNoRunAndStaysOnTheBooster() {
        ActivityController<VolumeBoosterActivity> controller = Robolectric.buildActivity(VolumeBoosterActivity.class).setup();
        // Neither a re-creation nor a fresh launch should start a run or leave the booster, so no
        // dialog appears and the application records no started activity.
        controller.recreate();
        Robolectric.setupActivity(VolumeBoosterActivity.class);

        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void destroyedMidRunShowsNoDialog() throws Exception {
        app.getSharedPreferences("file", Context.MODE_PRIVATE).edit().putString("status", "restore").commit();
        ActivityController<VolumeBoosterActivity> controller = Robolectric.buildActivity(VolumeBoosterActivity.class).setup();
        controller.get().findViewById(R.id.wifi_signal_button).performClick();
        // The run is still in progress when the activity is destroyed.
        controller.pause().stop().destroy();

        // 300 rounds of 15 ms, about 4.5 seconds, give the worker time to finish while its posts
        // are run.
        for (int i = 0; i < 300; i++) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The latest dialog is still the progress dialog, so no done alert was shown on the
        // destroyed activity.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
    }

    @Test
    public void firstRunToastShowsOnTheFirstCreationOnly() {
        Robolectric.setupActivity(VolumeBoosterActivity.class);
        assertEquals(1, ShadowToast.shownToastCount());

        // The second creation in the same test sees the state left by the first, so the count
        // stays at 1.
        Robolectric.setupActivity(VolumeBoosterActivity.class);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void bannerIsPlacedAndLoadedThenDestroyed() {
        ActivityController<VolumeBoosterActivity> controller = Robolectric.buildActivity(VolumeBoosterActivity.class).setup();
        RelativeLayout container = (RelativeLayout) controller.get().findViewById(R.id.fb_banneradrs);
        // The banner is the first child of its container, and the text "Ad" is what AdView.loadAd
        // sets, so it shows the ad was loaded.
        AdView banner = (AdView) container.getChildAt(0);
        assertEquals("Ad", banner.getText().toString());

        controller.pause().stop().destroy();
        // AdView.destroy removes the banner from its parent, leaving the container empty.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void backFinishesAndOpensHome() {
        ActivityController<VolumeBoosterActivity> controller = Robolectric.buildActivity(VolumeBoosterActivity.class).setup();
        VolumeBoosterActivity booster = controller.get();

        // Back is expected to finish the booster; HomeActivity is checked only after destroy,
        // since the start happens when the booster is destroyed.
        booster.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(booster.isFinishing());
        controller.pause().stop().destroy();

        Intent home = shadowOf(booster).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP brings an existing home screen forward and clears the activities
        // above it, instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Idles the main looper while the worker thread runs, noting each progress text, until the run's snackbar
     * shows; then checks the hint that the worker sets after it.
     */
    private static List<String> runUntil(Activity activity, int snackbar, int hint) throws InterruptedException {
        List<String> stages = new ArrayList<>();
        // A 15-second deadline makes a stalled worker fail the test instead of hanging it.
        long end = System.currentTimeMillis() + 15000;
        while (!activity.getString(snackbar).equals(snackbarText(activity))) {
            assertTrue("the run did not finish", System.currentTimeMillis() < end);
            // Sleeping lets the worker thread advance; idling then runs whatever it posted to the
            // main thread.
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() instanceof ProgressDialog) {
                String stage = shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
                // A message is added only when it differs from the last one, so repeated polls of
                // one stage count once.
                if (stages.isEmpty() || !stages.get(stages.size() - 1).equals(stage)) {
                    stages.add(stage);
                }
            }
        }
        // One more sleep and idle lets the hint that the worker sets after the snackbar reach the
        // label.
        Thread.sleep(15);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(hint), ((TextView) activity.findViewById(R.id.bb_ref)).getText().toString());
        return stages;
    }

    /**
     * Resolves the ids in order into strings, ready to compare with the collected stage messages.
     */
    private String[] texts(int... ids) {
        String[] texts = new String[ids.length];
        for (int i = 0; i < ids.length; i++) {
            texts[i] = app.getString(ids[i]);
        }
        return texts;
    }

    private static String snackbarText(Activity activity) {
        TextView text = (TextView) activity.getWindow().getDecorView()
                .findViewById(android.support.design.R.id.snackbar_text);
        // Null while no snackbar is shown, which keeps runUntil's loop going.
        return text == null ? null : text.getText().toString();
    }

    private Notification notification() {
        // Id 0 is the booster's notification. The flag assertion makes every lookup also check
        // that it is ongoing, so it cannot be swiped away.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        return notification;
    }
}
