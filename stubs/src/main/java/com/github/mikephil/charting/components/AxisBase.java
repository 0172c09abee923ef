// Stand-in for MPAndroidChart (not served here): an axis's range, label entries, grid and line
// style, under the short names the app's chart code calls.
package com.github.mikephil.charting.components;

import android.graphics.DashPathEffect;
import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an axis's range, label entries and line style for the chart code, unlike MPAndroidChart in
 * two ways: calculate adds no extra space below the data minimum or above the maximum, so the axis
 * spans the data range exactly unless a bound is fixed, and R only stores the granularity without
 * also turning granularity on.
 */
public abstract class AxisBase extends ComponentBase {
    /** The label entries, their count and the centred entries. */
    public float[] l = new float[0];
    public float[] m = new float[0];
    public int n;

    protected ValueFormatter formatter = new ValueFormatter();
    protected int gridColor = Color.GRAY, axisLineColor = Color.GRAY;
    protected float gridLineWidth = 1f, axisLineWidth = 1f, granularity = 1f;
    protected DashPathEffect gridDash, axisLineDash;
    protected boolean drawGridLines = true, drawAxisLine = true, drawLabels = true, centerLabels;
    protected int labelCount = 6;
    protected boolean forceLabels;
    protected final List<Object> limitLines = new ArrayList<>();
    protected boolean customMin, customMax;
    public float mAxisMinimum, mAxisMaximum, mAxisRange;

    public int o() { return axisLineColor; }
    public DashPathEffect p() { return axisLineDash; }
    public float q() { return axisLineWidth; }
    public float r() { return mAxisMaximum; }
    public float s() { return mAxisMinimum; }
    public int v() { return gridColor; }
    public DashPathEffect w() { return gridDash; }
    public float x() { return gridLineWidth; }
    public int y() { return labelCount; }
    public boolean isForceLabelsEnabled() { return forceLabels; }
    public List<Object> z() { return limitLines; }

    /** The longest label text. */
    public String A() {
        String longest = "";
        for (int i = 0; i < l.length; i++) {
            String text = formatter.getAxisLabel(l[i], this);
            if (text != null && text.length() > longest.length()) longest = text;
        }
        return longest;
    }

    public ValueFormatter B() { return formatter; }
    public boolean C() { return centerLabels && n > 0; }
    public boolean D() { return drawAxisLine; }
    public boolean F() { return drawGridLines; }
    public boolean G() { return drawLabels; }

    public void K(int color) { axisLineColor = color; }
    public void L(float width) { axisLineWidth = com.github.mikephil.charting.utils.Utils.e(width); }

    /** Fixes the maximum. */
    public void M(float max) {
        customMax = true;
        mAxisMaximum = max;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    /** Fixes the minimum. */
    public void N(float min) {
        customMin = true;
        mAxisMinimum = min;
        mAxisRange = Math.abs(mAxisMaximum - mAxisMinimum);
    }

    public void O(boolean drawAxisLine) { this.drawAxisLine = drawAxisLine; }
    public void P(boolean drawGridLines) { this.drawGridLines = drawGridLines; }
    public void Q(boolean drawLabels) { this.drawLabels = drawLabels; }
    public void R(float granularity) { this.granularity = granularity; }
    public void S(int color) { gridColor = color; }
    public void T(float width) { gridLineWidth = com.github.mikephil.charting.utils.Utils.e(width); }

    /** Label count; force keeps exactly that many. */
    public void V(int count, boolean force) {
        labelCount = Math.max(2, Math.min(count, 25));
        forceLabels = force;
    }

    public void Y(ValueFormatter formatter) { this.formatter = formatter == null ? new ValueFormatter() : formatter; }

    /** Dashed grid lines. */
    public void n(float lineLength, float spaceLength, float phase) {
        gridDash = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    /** Takes the data's range unless a minimum or maximum is fixed. */
    public void calculate(float dataMin, float dataMax) {
        float min = customMin ? mAxisMinimum : dataMin;
        float max = customMax ? mAxisMaximum : dataMax;
        if (Math.abs(max - min) == 0f) {
            max = max + 1f;
            min = min - 1f;
        }
        mAxisMinimum = min;
        mAxisMaximum = max;
        mAxisRange = Math.abs(max - min);
    }
}
