/*
 * Stand-in for MPAndroidChart 2.x (served by no registry reached here), with the members that
 * GlobalFunctions calls: it keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;
    private int labelsToSkip = -1;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    public void setLabelsToSkip(int count) {
        labelsToSkip = count;
    }
}
