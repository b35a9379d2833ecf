/*
 * Stand-in for MPAndroidChart 2.x (served by no registry reached here), with the members that
 * GlobalFunctions calls: it keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }
}
