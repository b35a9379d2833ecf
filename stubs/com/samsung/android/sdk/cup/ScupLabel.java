/*
 * Stand-in for the Samsung Gear Fit SDK (not served by any registry): a text label in a
 * ScupDialog. show() writes its text to the log, the stand-in's screen; the styling setters do
 * nothing, as there is nothing to draw on.
 */
package com.samsung.android.sdk.cup;

import android.graphics.Bitmap;
import android.util.Log;

public class ScupLabel {
    String text = "";

    public ScupLabel(ScupDialog dialog) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void show() {
        Log.i(ScupDialog.SCREEN, text);
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setMargin(float left, float top, float right, float bottom) {
    }

    public void setIcon(Bitmap icon) {
    }

    public void setIcon(int resourceId) {
    }

    public void setIconPosition(int position) {
    }

    public void setTextSize(float size) {
    }

    public void setTextColor(int color) {
    }

    public void setAlignment(int alignment) {
    }

    public void setBorderType(int type) {
    }

    public void setBorderColor(int color) {
    }
}
