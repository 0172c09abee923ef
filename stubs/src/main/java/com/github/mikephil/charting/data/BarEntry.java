// Stand-in for MPAndroidChart (not served here): one bar, plain or stacked.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    private float[] yVals;
    private float negativeSum;

    public BarEntry(float x, float y) {
        super(x, y);
    }

    public BarEntry(float x, float[] vals) {
        // A null array throws here, while MPAndroidChart treats it as sum 0.
        super(x, sum(vals));
        yVals = vals;
        for (float v : vals) if (v < 0) negativeSum += -v;
    }

    private static float sum(float[] vals) {
        float s = 0;
        for (float v : vals) s += v;
        return s;
    }

    public float[] getYVals() { return yVals; }
    public float getNegativeSum() { return negativeSum; }
}
