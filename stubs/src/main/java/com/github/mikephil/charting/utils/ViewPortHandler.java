// Stand-in for MPAndroidChart (not served here): the chart's size and the content area inside
// its offsets, under the short names the app's axis renderers call.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    final RectF content = new RectF();
    float chartWidth, chartHeight;
    float scaleX = 1f;

    public void setChartDimens(float width, float height, float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        chartWidth = width;
        chartHeight = height;
        content.set(offsetLeft, offsetTop, width - offsetRight, height - offsetBottom);
    }

    /** Content left. */
    public float h() { return content.left; }
    /** Content right. */
    public float i() { return content.right; }
    /** Content top. */
    public float j() { return content.top; }
    /** Content bottom. */
    public float f() { return content.bottom; }
    /** The content area. */
    public RectF o() { return content; }
    /** Content width. */
    public float k() { return content.width(); }
    /** Whether all of the x range shows (no zoom). */
    public boolean v() { return scaleX <= 1f; }
    /** Whether x lies within the content, left to right. */
    public boolean C(float x) { return x >= content.left - 1 && x <= content.right + 1; }
    /** Offset on the left. */
    public float G() { return content.left; }
    /** Offset on the right. */
    public float H() { return chartWidth - content.right; }
    /** Chart width. */
    public float m() { return chartWidth; }
}
