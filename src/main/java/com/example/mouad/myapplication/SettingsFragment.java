/*
 * Loads the preference screen from the settings XML and sets the forecast-day and layout
 * preferences' summaries to their current stored values. The static array p exposes those two
 * preferences so that SettingsActivity can refresh their summaries when a value changes. Each
 * onCreate replaces the array.
 */
package com.example.mouad.myapplication;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.android.gms.ads.AdView;

public class SettingsFragment extends PreferenceFragment implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * This is null until onCreate runs, and it is shared by all instances.
     */
    public static Preference[] p;
    private AdView mAdView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        p = new Preference[2];

        // The key must exist in the settings XML, because findPreference returns null for a key it
        // cannot find and setSummary would then throw.
        p[0] = findPreference("numberoforecastdays");
        p[0].setSummary(PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("numberoforecastdays", "2"));

        p[1] = findPreference("layoutTypePref");
        p[1].setSummary(PreferenceManager.getDefaultSharedPreferences(getActivity())
                .getString("layoutTypePref", "By days of the week"));
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {

        Log.i("Settings Fragment", "Shared pref changed");
    }

    public static Preference[] getPreference() {
        return p;
    }
}
