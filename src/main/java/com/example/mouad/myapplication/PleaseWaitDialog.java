package com.example.mouad.myapplication;

import android.content.Context;

/**
 * Shown on the Gear while WeatherService looks for the location and downloads the weather.
 */
public class PleaseWaitDialog extends GearMessageDialog {

    public PleaseWaitDialog(Context context) {
        super(context, R.string.please_wait);
    }
}
