/*
 * Shows a first-run privacy screen whose two buttons lead to WebActVolBooster or
 * SplashScreenActivity, and each button closes this screen. After wiring the buttons, onCreate
 * checks the "activity_executed" flag in the private "ActivityPREF" file. If the flag is set, the
 * screen is skipped and SplashScreenActivity opens at once; if not, the flag is set and the screen
 * stays.
 */
package com.zalvora.speed.volumebooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class StartActPrivacyVolBooster extends Activity {
    Button Accept_btn, Start_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.startact_privacy_volbooster);

        Accept_btn = (Button) findViewById(R.id.accept_priv_btn);
        Accept_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), WebActVolBooster.class);
                startActivity(intent);
                finish();
            }
        });

        Start_btn = (Button) findViewById(R.id.button_continuetoapp);
        Start_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(getApplicationContext(), SplashScreenActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The flag is committed as soon as the screen is first created, not when a button is
        // pressed. Leaving the screen by any route therefore still skips it on every later start,
        // as long as the preference is kept.
        SharedPreferences pref = getSharedPreferences("ActivityPREF", Context.MODE_PRIVATE);
        if (pref.getBoolean("activity_executed", false)) {
            Intent intent = new Intent(this, SplashScreenActivity.class);
            startActivity(intent);
            finish();
        } else {
            SharedPreferences.Editor ed = pref.edit();
            ed.putBoolean("activity_executed", true);
            ed.commit();
        }
    }
}
