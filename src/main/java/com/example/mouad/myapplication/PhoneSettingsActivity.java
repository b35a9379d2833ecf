package com.example.mouad.myapplication;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The phone settings of MainActivity's menu: units, number of days and the extra temperature
 * series of the charts, stored under the keys that the phone screens read.
 */
public class PhoneSettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.phonesettings);
    }
}
