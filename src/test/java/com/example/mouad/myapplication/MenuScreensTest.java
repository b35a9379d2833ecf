/*
 * Opens each screen of the main page's menu as a user would and checks what it shows. open
 * launches MainActivity, clicks a menu item, checks that the started intent names the expected
 * screen, and builds that screen from the same intent, created and resumed, so the screen sees the
 * extras the menu gave it.
 */
package com.example.mouad.myapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {

    /** Picks a menu item of the main page and returns the screen it starts, created and resumed. */
    private static <T extends Activity> ActivityController<T> open(int menuItem, Class<T> screen) throws Exception {
        MainActivity main = MainActivityTest.launch();
        shadowOf(main).clickMenuItem(menuItem);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Comparing class names makes the test fail here, rather than later with a cast error,
        // when the item starts some other screen.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup();
    }

    @Test
    public void settingsShowTheStoredValuesAndFollowAChange() throws Exception {
        ActivityController<SettingsActivity> controller = open(R.id.menu_settings, SettingsActivity.class);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(controller.get());
        // Index 0 of SettingsFragment's static array shows the stored day count and index 1 the
        // layout, both at their defaults here.
        assertEquals("2", SettingsFragment.getPreference()[0].getSummary());
        assertEquals("By days of the week", SettingsFragment.getPreference()[1].getSummary());

        // Committing while the screen is resumed checks that the summary follows the stored value
        // without reopening the screen.
        prefs.edit().putString("numberoforecastdays", "5").commit();
        assertEquals("5", SettingsFragment.getPreference()[0].getSummary());

        controller.pause().stop();
        // onStop writes every value back, those the screen has no entry for too.
        assertEquals(-1, prefs.getInt("backgoundcolorKey", 0));
        assertEquals("5", prefs.getString("numberoforecastdays", null));
    }

    @Test
    public void phoneSettingsShowTheUnitsDaysAndTemperatureSeries() throws Exception {
        PreferenceActivity screen = open(R.id.menu_Phone_settings, PhoneSettingsActivity.class).get();
        String[] keys = {"PhoneTemperatureMesureUnit", "PhoneWindSpeedMesureUnit", "Phonenumberoforecastdays",
                "TempDayPref", "TempEvePref", "TempMorningPref", "TempNightPref"};
        for (String key : keys) {
            // The key doubles as the failure message, naming the preference that is missing.
            assertNotNull(key, screen.findPreference(key));
        }
    }

    @Test
    public void aboutShowsWhatTheAppIs() throws Exception {
        Activity about = open(R.id.menu_about, AboutActivity.class).get();
        ViewGroup content = (ViewGroup) about.findViewById(android.R.id.content);
        assertEquals(about.getString(R.string.about_text), ((TextView) content.getChildAt(0)).getText().toString());
    }
}
