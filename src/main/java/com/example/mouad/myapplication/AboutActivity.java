/*
 * Shows the About screen from its fixed layout; it reads no data and keeps no state.
 */
package com.example.mouad.myapplication;

import android.app.Activity;
import android.os.Bundle;

/**
 * The About screen of MainActivity's menu.
 */
public class AboutActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
    }
}
