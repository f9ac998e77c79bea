/*
 * Checks the entry screen's three paths under Robolectric. A first launch shows the Privacy Policy
 * and Continue buttons, starts nothing and sets "activity_executed" in "ActivityPREF". Continue
 * leads through the splash to home after two seconds. The policy button opens WebActVolBooster on
 * the asset page, and a later launch skips straight to the splash. Robolectric gives each test a
 * fresh application, so each one begins from a first launch.
 */
package com.zalvora.speed.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class StartActPrivacyVolBoosterTest {

    @Test
    public void firstLaunchShowsBothButtonsAndRecordsTheRun() {
        StartActPrivacyVolBooster start = Robolectric.setupActivity(StartActPrivacyVolBooster.class);

        assertEquals("Privacy Policy", ((Button) start.findViewById(R.id.accept_priv_btn)).getText().toString());
        assertEquals("Continue", ((Button) start.findViewById(R.id.button_continuetoapp)).getText().toString());
        // Null means the first launch stays on this screen and waits for a button.
        assertNull(shadowOf(start).getNextStartedActivity());
        // This flag is what later launches read, as secondLaunchGoesStraightToTheSplash shows.
        assertTrue(start.getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE)
                .getBoolean("activity_executed", false));
    }

    @Test
    public void continueLeadsThroughTheSplashToHome() {
        StartActPrivacyVolBooster start = Robolectric.setupActivity(StartActPrivacyVolBooster.class);
        start.findViewById(R.id.button_continuetoapp).performClick();
        Intent toSplash = shadowOf(start).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), toSplash.getComponent().getClassName());
        // isFinishing shows finish() was called, so Back from the splash cannot return here.
        assertTrue(start.isFinishing());

        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class, toSplash).setup().get();
        // Before the looper advances, the delayed runnable has not run, so nothing is started yet.
        assertNull(shadowOf(splash).getNextStartedActivity());
        // Advancing two seconds matches SPLASH_TIME_OUT and runs the posted runnable that opens
        // home.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent toHome = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), toHome.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptOpensTheShippedPolicyPage() throws Exception {
        StartActPrivacyVolBooster start = Robolectric.setupActivity(StartActPrivacyVolBooster.class);
        start.findViewById(R.id.accept_priv_btn).performClick();
        Intent toPolicy = shadowOf(start).getNextStartedActivity();
        assertEquals(WebActVolBooster.class.getName(), toPolicy.getComponent().getClassName());
        assertTrue(start.isFinishing());

        WebActVolBooster policy = Robolectric.buildActivity(WebActVolBooster.class, toPolicy).setup().get();
        WebView webView = (WebView) policy.findViewById(R.id.privacy_webview);
        assertEquals("file:///android_asset/privacy_policy.html", shadowOf(webView).getLastLoadedUrl());
        // The shadow WebView only records the URL, so the page content is checked by reading the
        // asset itself.
        try (InputStream page = policy.getAssets().open("privacy_policy.html")) {
            assertTrue(new String(page.readAllBytes(), "UTF-8").contains("banner ad"));
        }
    }

    @Test
    public void secondLaunchGoesStraightToTheSplash() {
        // This first launch sets the flag; the second instance in the same test then sees it.
        Robolectric.setupActivity(StartActPrivacyVolBooster.class);

        StartActPrivacyVolBooster again = Robolectric.setupActivity(StartActPrivacyVolBooster.class);
        Intent next = shadowOf(again).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
