/*
 * Stand-in for MPAndroidChart 2.x (served by no registry reached here), with the members that
 * GlobalFunctions calls: it keeps what it is given and draws nothing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;

public class BarChart extends Chart<BarData> {
    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
