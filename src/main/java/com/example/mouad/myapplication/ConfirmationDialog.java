package com.example.mouad.myapplication;

import android.content.Context;

/**
 * Shown on the Gear when WeatherService has no weather to show: the download failed, or there is
 * neither a network nor a location to work from.
 */
public class ConfirmationDialog extends GearMessageDialog {

    public ConfirmationDialog(Context context) {
        super(context, R.string.confirmation);
    }
}
