/*
 * Hosts the home screen, whose single button stores "nextbutton" under "whichact" in the private
 * "file" preferences and then starts VolumeBoosterActivity. The write uses commit(), which returns
 * only after the value is on disk, so it is in place before the next screen is created.
 */
package com.zalvora.speed.volumebooster;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * Home screen; VolumeBoosterActivity returns here when it is destroyed.
 */
public class HomeActivity extends Activity {
    Button Next_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // The lookup must come after setContentView, because before that the layout is not
        // inflated and the cast button would be null.
        Next_btn = (Button) findViewById(R.id.nextbutton);
        Next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // "nextbutton" tells VolumeBoosterActivity that it was opened from here, so it
                // starts no run.
                SharedPreferences sharedPreferences = getSharedPreferences("file",
                        Context.MODE_PRIVATE);
                sharedPreferences.edit().putString("whichact", "nextbutton").commit();
                Intent intent = new Intent(getApplicationContext(), VolumeBoosterActivity.class);
                startActivity(intent);
            }
        });
    }
}
