/*
 * Shows the settings screen by placing SettingsFragment in a container and applying the settings
 * XML defaults, and shows a banner ad that is requested in onCreate and again on every resume.
 * Between onResume and onPause it listens to the default shared preferences and refreshes the two
 * summaries that the fragment exposes through its static array. onStop reads every settings key
 * and writes it back, so keys that were never set are stored with their default values.
 */
package com.example.mouad.myapplication;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class SettingsActivity extends Activity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    private AdView mAdview = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        getFragmentManager().beginTransaction()
                .replace(R.id.fragment_settings_container, new SettingsFragment())
                .commit();

        // With readAgain false the defaults are applied only on the first call, so values the user
        // has already chosen are not overwritten later.
        PreferenceManager.setDefaultValues(this, R.xml.settings, false);

        mAdview = (AdView) findViewById(R.id.adViewGearFitSettings);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdview.loadAd(adRequest);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The update runs for any changed key and always sets both summaries: index 0 is the
        // forecast-day preference and index 1 is the layout preference. The fragment's onCreate
        // must have filled the array before this runs.
        SettingsFragment.getPreference()[0].setSummary(PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("numberoforecastdays", "2"));
        SettingsFragment.getPreference()[1].setSummary(PreferenceManager
                .getDefaultSharedPreferences(this)
                .getString("layoutTypePref", "By days of the week"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mAdview != null) {
            mAdview.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This pairs with the registration in onResume, so summaries are refreshed only while the
        // activity is in the foreground.
        PreferenceManager.getDefaultSharedPreferences(this)
                .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AdRequest adRequest = new AdRequest.Builder().build();
        // A fresh ad request is made on each resume, in addition to the one made in onCreate.
        mAdview.loadAd(adRequest);
        PreferenceManager.getDefaultSharedPreferences(this)
                .registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Each value is read and put back under the same key, so a key that is absent gets its
        // fallback stored: for example, an unset "humidity" becomes true and an unset forecast-day
        // count becomes "2".
        SharedPreferences settings =
                PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = settings.edit();

        String numForecastDays = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("numberoforecastdays", "2");
        String layoutTypePref = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("layoutTypePref", "By days of the week");

        Boolean isHumidityEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("humidity", true);
        Boolean isPressureEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("pressure", true);
        Boolean isWindSpeedEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("windspeed", true);
        Boolean isWindDirectionEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("winddegree", true);
        Boolean isAddressEnabled = PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("adress", true);

        editor.putBoolean("humidity", isHumidityEnabled);
        editor.putBoolean("pressure", isPressureEnabled);
        editor.putBoolean("windspeed", isWindSpeedEnabled);
        editor.putBoolean("winddegree", isWindDirectionEnabled);
        editor.putBoolean("adress", isAddressEnabled);

        editor.putString("layoutTypePref", layoutTypePref);

        // Store background color and text color
        editor.putInt("backgoundcolorKey", PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("backgoundcolorKey", -1));
        // An unset color key is stored as -1.
        editor.putInt("textcolorKey", PreferenceManager.getDefaultSharedPreferences(this)
                .getInt("textcolorKey", -1));

        editor.putString("numberoforecastdays", numForecastDays);
        // apply writes the changes asynchronously, so onStop does not block on disk.
        editor.apply();
    }
}
