/*
 * Builds a Gear dialog whose onCreate adds one full-width label, holding the text of the string
 * resource given to the constructor, and shows it.
 */
package com.example.mouad.myapplication;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewGroup;

import com.samsung.android.sdk.cup.ScupDialog;

/**
 * A Gear dialog that shows one message label; WeatherService's PleaseWaitDialog and
 * ConfirmationDialog differ only in their message.
 */
public class GearMessageDialog extends ScupDialog {

    /**
     * Only the resource id is kept; its text is read in onCreate, so the context's strings at that
     * moment apply.
     */
    private final int messageId;

    public GearMessageDialog(Context context, int messageId) {
        super(context);
        this.messageId = messageId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        GlobalFunctions.createLabel(this,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                -1.0F, -1.0F, -1.0F, -1.0F,
                -1, -1,
                getContext().getString(messageId), 5.0F, 240, Color.WHITE, -1, -1)
                .show();
    }
}
