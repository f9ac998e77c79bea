/*
 * Shows the splash layout, then after SPLASH_TIME_OUT milliseconds starts HomeActivity and
 * finishes itself, so Back from home does not return to the splash.
 */
package com.zalvora.speed.volumebooster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

/**
 * Shows the app icon and name for a short moment, then opens HomeActivity.
 */
public class SplashScreenActivity extends Activity {
    /**
     * Delay in milliseconds: 2000 is two seconds, and the splash test idles the main looper by
     * exactly that much.
     */
    private static final int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // A Handler made in onCreate binds to the main looper, so run() executes on the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(SplashScreenActivity.this, HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }, SPLASH_TIME_OUT);
    }
}
