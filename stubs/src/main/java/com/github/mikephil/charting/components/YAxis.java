// Stand-in for MPAndroidChart (not served here): a y axis, its side, label position and zero
// line, under the short names the app's chart code calls.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public class YAxis extends AxisBase {
    public enum AxisDependency { LEFT, RIGHT }

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private final AxisDependency dependency;
    private YAxisLabelPosition labelPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private boolean drawZeroLine;
    private int zeroLineColor = Color.GRAY;
    private float zeroLineWidth = 1f;
    private boolean drawBottomEntry = true, drawTopEntry = true;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
        xOffset = 0f;
    }

    public AxisDependency Z() { return dependency; }
    public YAxisLabelPosition a0() { return labelPosition; }
    public int h0() { return zeroLineColor; }
    public float i0() { return zeroLineWidth; }
    public boolean j0() { return drawBottomEntry; }
    public boolean k0() { return drawTopEntry; }
    public boolean l0() { return drawZeroLine; }
    public void o0(boolean drawZeroLine) { this.drawZeroLine = drawZeroLine; }
}
