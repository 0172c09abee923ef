// Stand-in for MPAndroidChart (not served here): a double point.
package com.github.mikephil.charting.utils;

public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** Points are not pooled here; kept for the callers that hand theirs back. */
    public static void recycleInstance(MPPointD point) {}
}
