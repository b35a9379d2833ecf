/*
 * Stand-in for the Samsung Gear Fit SDK (not served by any registry): a button in a ScupDialog.
 * show() writes its text to the log, the stand-in's screen, and makes it tappable through
 * ScupDialog.tap.
 */
package com.samsung.android.sdk.cup;

import android.util.Log;

public class ScupButton {
    public interface ClickListener {
        void onClick(ScupButton button);
    }

    final ScupDialog dialog;
    String text = "";
    ClickListener listener;

    public ScupButton(ScupDialog dialog) {
        this.dialog = dialog;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        Log.i(ScupDialog.SCREEN, "[" + text + "]");
        if (!ScupDialog.shownButtons.contains(this)) {
            ScupDialog.shownButtons.add(this);
        }
    }

    public void setAlignment(int alignment) {
    }

    public void setPadding(float left, float top, float right, float bottom) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setTextSize(float size) {
    }

    public void setBackgroundColor(int color) {
    }
}
