/*
 * Stand-in for MPAndroidChart 2.x (served by no registry reached here), with the members that
 * GlobalFunctions calls: it keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public abstract class AxisBase {
    private float axisLineWidth = 1f;
    private int axisLineColor;

    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }
}
