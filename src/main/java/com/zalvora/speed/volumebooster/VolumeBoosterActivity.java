/*
 * Drives a two-state volume boost: each toggle flips a stored status between boost and restore,
 * then runs a timed progress dialog. When the dialog ends, the code either saves the seven stream
 * levels and raises each stream to its maximum, or writes the saved levels back. A worker thread
 * per dialog posts tick messages to a handler on the UI thread, which advances the dialog and does
 * the volume work after the last tick. An ongoing notification reopens this activity with an extra
 * that onCreate treats as another toggle. The activity also hosts a banner ad and a toast shown
 * once.
 */
package com.zalvora.speed.volumebooster;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.Snackbar;
import android.support.v7.app.NotificationCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

public class VolumeBoosterActivity extends Activity {

    SharedPreferences sharedPreferences;
    String name, name1;
    public static boolean volumeEnabled;
    private ProgressDialog enableProgressDialog;
    private ProgressDialog disableProgressDialog;
    /**
     * Workers that pace the enable and disable dialogs; they are held so that a new run of the
     * same kind, or onDestroy, can interrupt them.
     */
    private Thread progressThread;
    private Thread disableProgressThread;
    /**
     * Set to this activity in onCreate and passed to volumeBoosterNotification.
     */
    private Context context;
    /**
     * Anchor view for the Snackbars the progress workers show after a run.
     */
    private ImageButton wifiButton;
    private static final String TAG = "VolumeBoosterActivity";
    TextView bb_ref;
    AudioManager myAudioManager;
    AdView adViewFB;
    public static final String bannerIDFB = "YOUR_FB_BANNER_PLACEMENT_ID";

    /**
     * Stream levels read in onCreate. restoreVolumes writes back the levels that enhanceVolumes
     * saved before the last boost, and these only where no boost has saved any.
     */
    int currentAlarmVolume;
    int currentDtmfVolume;
    int currentMusicVolume;
    int currentNotificationVolume;
    int currentRingVolume;
    int currentSystemVolume;
    int currentVoiceCallVolume;
    AlphaAnimation alpha;

    // arg1: 10/20 advance the enable/disable dialogs, 15/25 apply or restore the volumes when done
    @SuppressLint("HandlerLeak")
    Handler handle = new Handler() {

        // Runs on the UI thread, because the handler is built as a field while the activity is
        // constructed on that thread. The dialog and AudioManager calls here therefore stay on the
        // UI thread, whichever worker sent the message.
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            // Code 15 matches none of the branches below, so enhanceVolumes is the only thing it
            // triggers.
            if (msg.arg1 == 15) {
                enhanceVolumes();
            }

            // Code 25 arrives once, after the disable dialog reached its maximum: the done dialog
            // is shown, then the saved levels are written back.
            if (msg.arg1 == 25) {
                showDisableDoneAlertDialog();
                restoreVolumes();
            } else if (msg.arg1 == 20) {
                // One step per tick. With a maximum of 100, the text changes at 10, 20, ... 80, so
                // the last step text stays from 80 until the dialog closes at 100.
                disableProgressDialog.incrementProgressBy(1);
                if (disableProgressDialog.getProgress() == 10) {
                    disableProgressDialog.setMessage(getResources()
                            .getString(R.string.disable_progress_dialog_alarm));
                }
                if (disableProgressDialog.getProgress() == 20) {
                    disableProgressDialog.setMessage(getResources()
                            .getString(R.string.disable_progress_dialog_dtmf));
                }
                if (disableProgressDialog.getProgress() == 30) {
                    disableProgressDialog.setMessage(getResources()
                            .getString(R.string.disable_progress_dialog_music));
                }
                if (disableProgressDialog.getProgress() == 40) {
                    disableProgressDialog.setMessage(getResources()
                            .getString(R.string.disable_progress_dialog_notification));
                }
                if (disableProgressDialog.getProgress() == 50) {
                    disableProgressDialog.setMessage(getResources()
                            .getString(R.string.disable_progress_dialog_ring));
                }
                if (disableProgressDialog.getProgress() == 60) {
                    disableProgressDialog.setMessage(getResources()
                            .getString(R.string.disable_progress_dialog_system));
                }
                if (disableProgressDialog.getProgress() == 70) {
                    disableProgressDialog.setMessage(getResources()
                            .getString(R.string.disable_progress_dialog_voice_call));
                }
                if (disableProgressDialog.getProgress() == 80) {
                    disableProgressDialog.setMessage(getResources()
                            .getString(R.string.disable_progress_dialog_finish_optimizations));
                }
            }

            else if (msg.arg1 == 10) {
                // Same stepping as the disable branch, with the enable texts. At 60 ms per tick
                // the 100 steps take at least six seconds, against about three for the 30 ms
                // disable ticks.
                enableProgressDialog.incrementProgressBy(1);
                if (enableProgressDialog.getProgress() == 10) {
                    enableProgressDialog.setMessage(getResources()
                            .getString(R.string.enable_progress_dialog_alarm));
                }
                if (enableProgressDialog.getProgress() == 20) {
                    enableProgressDialog.setMessage(getResources()
                            .getString(R.string.enable_progress_dialog_dtmf));
                }
                if (enableProgressDialog.getProgress() == 30) {
                    enableProgressDialog.setMessage(getResources()
                            .getString(R.string.enable_progress_dialog_music));
                }
                if (enableProgressDialog.getProgress() == 40) {
                    enableProgressDialog.setMessage(getResources()
                            .getString(R.string.enable_progress_dialog_notification));
                }
                if (enableProgressDialog.getProgress() == 50) {
                    enableProgressDialog.setMessage(getResources()
                            .getString(R.string.enable_progress_dialog_ring));
                }
                if (enableProgressDialog.getProgress() == 60) {
                    enableProgressDialog.setMessage(getResources()
                            .getString(R.string.enable_progress_dialog_system));
                }
                if (enableProgressDialog.getProgress() == 70) {
                    enableProgressDialog.setMessage(getResources()
                            .getString(R.string.enable_progress_dialog_voice_call));
                }
                if (enableProgressDialog.getProgress() == 80) {
                    enableProgressDialog.setMessage(getResources()
                            .getString(R.string.enable_progress_dialog_finish_optimizations));
                }
            }
        }
    };
    /**
     * In-memory copy of the stored isEulaShown flag, read and set in onCreate.
     */
    private boolean isEulaShown = false;
    /**
     * Activity-private preferences from getPreferences, separate from the "file" preferences that
     * hold status. They keep the isEulaShown flag and the levels saved by enhanceVolumes, and are
     * set only in the try block of onCreate.
     */
    private SharedPreferences preferences;

    /**
     * Opens a non-cancelable 0 to 100 progress dialog and starts a worker that sends a tick every
     * 30 ms. When the worker sees the maximum, it dismisses the dialog and sends code 25 so the
     * restore happens on the UI thread. It then shows the restored Snackbar and resets the hint
     * text.
     */
    private void displayDisableProgress() {
        disableProgressDialog = new ProgressDialog(this);
        disableProgressDialog.setTitle(getResources()
                .getString(R.string.disable_done_dialog_title));
        disableProgressDialog.setMessage(getResources()
                .getString(R.string.disable_done_dialog_message));
        disableProgressDialog.setCancelable(false);
        disableProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        disableProgressDialog.setProgress(0);
        disableProgressDialog.setMax(100);
        disableProgressDialog.show();
        // Interrupting a worker that is still running makes its sleep throw. It then leaves
        // through the catch without sending code 25, so only the new worker completes the run.
        if (disableProgressThread != null && disableProgressThread.isAlive())
            disableProgressThread.interrupt();
        disableProgressThread = null;
        disableProgressThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(30);
                        Message m = Message.obtain();
                        m.arg1 = 20;
                        handle.sendMessage(m);
                        // This check reads the dialog from the worker thread while the UI thread
                        // may still have ticks queued. A few extra ticks can therefore be sent
                        // before 100 is seen; the progress bar clamps them at the maximum.
                        if (disableProgressDialog.getProgress() == disableProgressDialog
                                .getMax()) {

                            // Dialog.dismiss may be called off the UI thread; it posts the
                            // dismissal to the dialog's own handler.
                            disableProgressDialog.dismiss();

                            Message msg1 = Message.obtain();

                            msg1.arg1 = 25;
                            handle.sendMessage(msg1);
                            break;
                        }
                    }

                        Snackbar.make(wifiButton, R.string.volumes_restored,
                                Snackbar.LENGTH_SHORT)
                                .setDuration(0).show();
                    // The hint TextView may only be changed on the UI thread, hence runOnUiThread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bb_ref.setText(R.string.press_boost_to_increase);
                        }
                    });

                } catch (Exception e) {
                    // An interrupt from a new run or from onDestroy lands here and ends this
                    // worker without its final message.
                    e.printStackTrace();
                }
            }

        });
        disableProgressThread.start();
    }

    /**
     * Counterpart of displayDisableProgress for boosting: 60 ms ticks with code 10, then code 15
     * at the maximum, which saves the current levels and raises each stream. The worker then shows
     * the maximized Snackbar and the restore hint.
     */
    private void displayEnableProgress() {
        enableProgressDialog = new ProgressDialog(this);
        enableProgressDialog.setTitle(getResources().getString(
                R.string.enable_done_dialog_title));
        enableProgressDialog.setMessage(getResources().getString(
                R.string.enable_done_dialog_message));
        enableProgressDialog.setCancelable(false);
        enableProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        enableProgressDialog.setProgress(0);
        enableProgressDialog.setMax(100);
        enableProgressDialog.show();
        // As in the disable run, an interrupted worker exits through its catch and never sends
        // code 15, so an abandoned run does not change the volumes.
        if (progressThread != null && progressThread.isAlive())
            progressThread.interrupt();
        progressThread = null;
        progressThread = new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    while (true) {
                        Thread.sleep(60);
                        Message m = Message.obtain();
                        m.arg1 = 10;
                        handle.sendMessage(m);
                        if (enableProgressDialog.getProgress() == enableProgressDialog
                                .getMax()) {

                            enableProgressDialog.dismiss();

                            Message msg1 = Message.obtain();

                            msg1.arg1 = 15;
                            handle.sendMessage(msg1);
                            break;
                        }
                    }

                        // wifiButton is set in onCreate. Even a run started from the notification
                        // branch, before that assignment, reaches this point only after its ticks
                        // finish, by which time onCreate has returned.
                        Snackbar.make(wifiButton, R.string.volume_maximized,
                                Snackbar.LENGTH_SHORT)
                                .setDuration(0).show();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bb_ref.setText(R.string.press_button_to_restore);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        progressThread.start();
    }

    /**
     * Waits the given number of milliseconds on a new thread, then posts an empty task to the UI
     * thread.
     */
    private void showDelayedAd(long time) {
        final long delay = time;
        new Thread(new Runnable() {
            public void run() {
                try {
                    System.out.println("delayed activity_start will run in " + delay + "ms");
                    Thread.sleep(delay);
                    runOnUiThread(new Runnable() {
                        public void run() {
                        }

                    });

                } catch (InterruptedException e) {
                    while (true) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }

    /**
     * Runs on the UI thread when code 15 arrives. The seven current levels are committed first,
     * because after the raise the current levels are the maxima and there would be nothing lower
     * to return to. Each stream is then set to its own getStreamMaxVolume value with flags 0, so
     * no volume panel or sound comes with the change. Example: music at 5 of 15 is stored as 5,
     * then set to 15.
     */
    protected void enhanceVolumes() {
        // Saved under the field names, so that a restore in any later instance returns to them.
        preferences.edit()
                .putInt("currentAlarmVolume", myAudioManager.getStreamVolume(AudioManager.STREAM_ALARM))
                .putInt("currentDtmfVolume", myAudioManager.getStreamVolume(AudioManager.STREAM_DTMF))
                .putInt("currentMusicVolume", myAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
                .putInt("currentNotificationVolume",
                        myAudioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION))
                .putInt("currentRingVolume", myAudioManager.getStreamVolume(AudioManager.STREAM_RING))
                .putInt("currentSystemVolume", myAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM))
                .putInt("currentVoiceCallVolume",
                        myAudioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL))
                .commit();

        int alarmMax = myAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_ALARM);
        myAudioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                alarmMax, 0);
        int dtmfMax = myAudioManager.getStreamMaxVolume(AudioManager.STREAM_DTMF);
        myAudioManager.setStreamVolume(AudioManager.STREAM_DTMF,
                dtmfMax, 0);
        int musicMax = myAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        myAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicMax, 0);
        int notificationMax = myAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION);
        myAudioManager.setStreamVolume(
                AudioManager.STREAM_NOTIFICATION, notificationMax, 0);
        int ringMax = myAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_RING);
        myAudioManager.setStreamVolume(AudioManager.STREAM_RING,
                ringMax, 0);
        int systemMax = myAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        myAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                systemMax, 0);
        int voiceCallMax = myAudioManager
                .getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        myAudioManager.setStreamVolume(
                AudioManager.STREAM_VOICE_CALL, voiceCallMax, 0);

    }

    public void onBackPressed() {
        Log.d(TAG, "onBackPressed: 123456 mainactivty");
        super.onBackPressed();
    }

    /**
     * Inflates the layout, attaches the banner, handles a start from the notification, then reads
     * the audio state and shows the once-only toast. preferences and myAudioManager are assigned
     * after the notification branch. The runs that branch starts use them only after their last
     * tick, which comes after onCreate has returned.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        bb_ref = (TextView) findViewById(R.id.bb_ref);

        context = this;

        // The banner is built in code, added to the fb_banneradrs container and loaded; onDestroy
        // destroys it.
        adViewFB = new AdView(this, bannerIDFB, AdSize.BANNER_HEIGHT_50);
        RelativeLayout adContainer = (RelativeLayout) findViewById(R.id.fb_banneradrs);

        adContainer.addView(adViewFB);
        adViewFB.loadAd();

        // The first creation only records "notification" under whichact and leaves the volumes
        // alone. A later fresh start from the notification toggles status just as wifiButtonClick
        // does; recreations and other starts leave it.
        SharedPreferences sharedPreferences = getSharedPreferences("file",
                Context.MODE_PRIVATE);
        String open = sharedPreferences.getString("whichact", "nextbutton");

        if (open.equals("nextbutton")) {
            sharedPreferences.edit()
                    .putString("whichact", "notification").commit();
        } else if (savedInstanceState == null && "notificationClicked".equals(
                getIntent().getStringExtra("status"))) {

            sharedPreferences = getSharedPreferences("file",
                    Context.MODE_PRIVATE);
            String status = sharedPreferences.getString("status",
                    "boost");

            if (status.equals("boost")) {
                sharedPreferences.edit().putString("status", "restore")
                        .commit();

                displayEnableProgress();
                volumeBoosterNotification(getResources().getString(
                                R.string.app_name), context,
                        getString(R.string.restore));
            } else {
                sharedPreferences.edit().putString("status", "boost")
                        .commit();
                displayDisableProgress();
                volumeBoosterNotification(getResources().getString(
                                R.string.app_name), context,
                        getString(R.string.boost));
            }
        }

        try {

            // An exception anywhere in this block ends the rest of the setup silently, leaving the
            // later fields at their defaults.
            wifiButton = (ImageButton) findViewById(R.id.wifi_signal_button);

            alpha = new AlphaAnimation(1.0F, 0.2F);

            // getPreferences keys the file by this activity's class name, so these values are
            // separate from the "file" preferences.
            preferences = getPreferences(Context.MODE_PRIVATE);
            myAudioManager = (AudioManager) this
                    .getSystemService(AUDIO_SERVICE);

            currentAlarmVolume = myAudioManager
                    .getStreamVolume(AudioManager.STREAM_ALARM);
            currentDtmfVolume = myAudioManager
                    .getStreamVolume(AudioManager.STREAM_DTMF);
            currentMusicVolume = myAudioManager
                    .getStreamVolume(AudioManager.STREAM_MUSIC);
            currentNotificationVolume = myAudioManager
                    .getStreamVolume(AudioManager.STREAM_NOTIFICATION);
            currentRingVolume = myAudioManager
                    .getStreamVolume(AudioManager.STREAM_RING);
            currentSystemVolume = myAudioManager
                    .getStreamVolume(AudioManager.STREAM_SYSTEM);
            currentVoiceCallVolume = myAudioManager
                    .getStreamVolume(AudioManager.STREAM_VOICE_CALL);

            // The toast appears at most once, because the flag is committed right after it is
            // shown.
            isEulaShown = preferences.getBoolean("isEulaShown",
                    false);
            if (!isEulaShown) {
                final Toast toast = new Toast(this);
                TextView quitView = new TextView(this);
                quitView.setGravity(Gravity.CENTER);
                quitView.setBackgroundColor(getResources().getColor(R.color.color));
                quitView.setTextColor(Color.WHITE);
                toast.setView(quitView);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
                isEulaShown = true;
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("isEulaShown",
                        isEulaShown);
                editor.commit();
            }
        } catch (Exception e) {
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (adViewFB != null) {
            adViewFB.destroy();
        }
        // A run in progress ends here: its worker stops at its next sleep and no queued message
        // reaches this destroyed activity's dialogs.
        if (progressThread != null)
            progressThread.interrupt();
        if (disableProgressThread != null)
            disableProgressThread.interrupt();
        handle.removeCallbacksAndMessages(null);

        // Every destruction of this activity, except one from a configuration change, opens
        // HomeActivity. CLEAR_TOP brings an existing HomeActivity forward and removes the
        // activities above it.
        Intent i = new Intent(VolumeBoosterActivity.this, HomeActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!isChangingConfigurations())
            startActivity(i);
        finish();
        Log.d(TAG, "onDestroy: 123456");
    }

    /**
     * Runs on the UI thread when code 25 arrives. The saved values persist across instances and
     * are not cleared here, so a second restore with no boost between them writes the same levels
     * again. Example: ring saved as 3, boosted to 7, then lowered by the user to 5, goes back to
     * 3.
     */
    public void restoreVolumes() {
        myAudioManager.setStreamVolume(AudioManager.STREAM_ALARM,
                preferences.getInt("currentAlarmVolume", currentAlarmVolume), 0);
        myAudioManager.setStreamVolume(AudioManager.STREAM_DTMF,
                preferences.getInt("currentDtmfVolume", currentDtmfVolume), 0);
        myAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                preferences.getInt("currentMusicVolume", currentMusicVolume), 0);
        myAudioManager.setStreamVolume(AudioManager.STREAM_NOTIFICATION,
                preferences.getInt("currentNotificationVolume", currentNotificationVolume), 0);
        myAudioManager.setStreamVolume(AudioManager.STREAM_RING,
                preferences.getInt("currentRingVolume", currentRingVolume), 0);
        myAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM,
                preferences.getInt("currentSystemVolume", currentSystemVolume), 0);
        myAudioManager.setStreamVolume(
                AudioManager.STREAM_VOICE_CALL,
                preferences.getInt("currentVoiceCallVolume", currentVoiceCallVolume), 0);
    }

    /**
     * Non-cancelable dialog shown after a restore: the negative button just closes it, and the
     * positive one opens this app's store page. Button colors are set after show(), because
     * AlertDialog builds its button views only when it is shown.
     */
    protected void showDisableDoneAlertDialog() {

        AlertDialog.Builder ad = new AlertDialog.Builder(this);

        ad.setIcon(R.drawable.app_icon);
        ad.setTitle(getResources().getString(
                R.string.disable_done_dialog_title));
        ad.setMessage(getResources().getString(
                R.string.disable_done_dialog_message));
        ad.setCancelable(false);
        ad.setNegativeButton(
                getResources()
                        .getString(
                                R.string.disable_done_dialog_negative_button),
                new NegativeButtonListener());

        ad.setPositiveButton(getResources()
                        .getString(R.string.disable_done_dialog_positive_button),
                new PositiveButtonListener());
        AlertDialog dialog = ad.create();
        dialog.show();
        // Changing the button background color
        Button neutralbutton = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);

        Button negativebutton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

        Button positivebutton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // Colors are applied only when all three buttons are found; if any one is null, none of
        // them changes.
        if (neutralbutton != null && negativebutton != null && positivebutton != null) {

            neutralbutton.setBackgroundColor(getResources().getColor(
                    R.color.white));

            negativebutton.setBackgroundColor(getResources().getColor(
                    R.color.white));
            positivebutton.setBackgroundColor(getResources().getColor(
                    R.color.white));
        }

    }

    /**
     * Toggles the persisted status in the "file" preferences, which defaults to "boost". From
     * boost it stores restore, starts the boost run and labels the notification Restore; from
     * restore it stores boost, starts the restore run and labels it Boost. The status is committed
     * before the run completes, so a run cut off by onDestroy leaves the status flipped while the
     * volumes stay unchanged.
     */
    public void wifiButtonClick(View view) {
        Log.d(TAG, "wifiButtonClick: button clicked");
        SharedPreferences sharedPreferences = getSharedPreferences("file",
                Context.MODE_PRIVATE);
        String status = sharedPreferences.getString("status",
                "boost");

        if (status.equals("boost")) {
            sharedPreferences.edit().putString("status", "restore")
                    .commit();

            displayEnableProgress();
            volumeBoosterNotification(getResources().getString(
                            R.string.app_name), context,
                    getString(R.string.restore));
        } else {
            sharedPreferences.edit().putString("status", "boost")
                    .commit();
            displayDisableProgress();
            volumeBoosterNotification(getResources().getString(
                            R.string.app_name), context,
                    getString(R.string.boost));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes this activity, and onDestroy then opens HomeActivity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posts the notification with id 0, so each call replaces the previous one instead of adding
     * another. setOngoing(true) keeps the user from swiping it away.
     */
    public void volumeBoosterNotification(String notificationTitle,
                                            Context context, String onOrOff) {
        Log.d(TAG, "startNotification: ");
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
                context);
        mBuilder.setContentTitle(notificationTitle);
        mBuilder.setTicker(getResources().getString(R.string.app_name));

          // Lollipop and later get an accent color and the icon2 small icon; earlier versions get
          // icon.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setColor(0xFF008000);
            mBuilder.setSmallIcon(R.drawable.icon2);
        }
        else {
            mBuilder.setSmallIcon(R.drawable.icon);
        }

        mBuilder.setLargeIcon(BitmapFactory.decodeResource(
                getResources(), R.drawable.app_icon));

        // creates an intent for the notification
        Intent notificationIntent = new Intent(context,
                VolumeBoosterActivity.class);
        // On a fresh start, onCreate reads this extra as a toggle request.
        notificationIntent.putExtra("status", "notificationClicked");
        // NO_HISTORY keeps the activity opened from the notification out of the back stack once
        // the user leaves it.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

        // Request code 0 and flags 0 make every call match the same PendingIntent, whose intent
        // and extra are identical each time.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0,
                notificationIntent, 0);
        mBuilder.setContentIntent(pIntent);
        // The label depends on the passed text being exactly "restore". Callers pass the
        // R.string.restore or R.string.boost text, and any other text gives Boost.
        if (onOrOff.equals("restore")) {
            // The content intent and the action share pIntent, so tapping either one starts the
            // same toggle.
            mBuilder.addAction(R.drawable.icon3, "Restore", pIntent);
        } else {
            mBuilder.addAction(R.drawable.icon3, "Boost", pIntent);
        }
        mBuilder.setAutoCancel(false);
        mBuilder.setOngoing(true);

        // gets a notification service instance
        NotificationManager nManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        nManager.notify(0, mBuilder.build());

    }

    /**
     * Opens the store page for this package. resolveActivity skips the start when no app can
     * handle the link, and any exception is ignored.
     */
    private final class PositiveButtonListener implements
            DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + getPackageName()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Opens the same store link as PositiveButtonListener.
     */
    private final class NeutralButtonListener implements
            DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri
                        .parse("https://play.google.com/store/apps/details?id="
                                + getPackageName()));
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Closes the dialog with no other effect.
     */
    private final class NegativeButtonListener implements
            DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
        }
    }

    /**
     * Does nothing when clicked.
     */
    private final class ExitPositiveButtonListener implements
            DialogInterface.OnClickListener {

        public void onClick(DialogInterface dialog, int which) {
        }
    }

    /**
     * Does nothing when clicked.
     */
    private final class ExitNeutralButtonListener implements
            DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface arg0, int arg1) {
        }
    }

    /**
     * Closes the dialog, then sends the user to the home screen with a HOME intent in a new task;
     * this activity is not finished by it.
     */
    private final class ExitNegativeButtonListener implements
            DialogInterface.OnClickListener {

        @SuppressLint("WrongConstant")
        public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
            try {
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startMain);

            } catch (Exception e) {
                while (true) {
                    e.printStackTrace();
                }
            }
        }
    }

}
