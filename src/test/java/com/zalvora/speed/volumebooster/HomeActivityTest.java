/*
 * Checks under Robolectric that tapping the home button starts VolumeBoosterActivity and
 * overwrites "whichact" with "nextbutton".
 */
package com.zalvora.speed.volumebooster;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void buttonOpensTheBoosterAsItsButtonEntry() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // Seeding "notification" first makes the last assertion prove that the click wrote the
        // value, rather than finding it already there.
        home.getSharedPreferences("file", Context.MODE_PRIVATE).edit().putString("whichact", "notification").commit();

        home.findViewById(R.id.nextbutton).performClick();

        // getNextStartedActivity returns the intent the click recorded, and its component names
        // the screen that was opened.
        Intent toBooster = shadowOf(home).getNextStartedActivity();
        assertEquals(VolumeBoosterActivity.class.getName(), toBooster.getComponent().getClassName());
        assertEquals("nextbutton", home.getSharedPreferences("file", Context.MODE_PRIVATE).getString("whichact", null));
    }
}
