// Stand-in for MPAndroidChart (not served here): the bar sets of a bar chart and the bar width
// (w), in x units.
package com.github.mikephil.charting.data;

import java.util.Arrays;

public class BarData extends ChartData<BarDataSet> {
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) {
        super(new java.util.ArrayList<>(Arrays.asList(dataSets)));
    }

    public float getBarWidth() { return barWidth; }

    /** Bar width in x units. */
    public void w(float width) { barWidth = width; }
}
