// Stand-in for MPAndroidChart (not served here): maps values to pixels in the content area for
// the shown x window and y range, under the short names the app's axis renderers call.
package com.github.mikephil.charting.utils;

public class Transformer {
    private final ViewPortHandler viewPort;
    float xMin, xRange = 1, yMin, yRange = 1;

    public Transformer(ViewPortHandler viewPort) {
        this.viewPort = viewPort;
    }

    /** Shows x from xMin over xRange and y from yMin over yRange. */
    public void prepare(float xMin, float xRange, float yMin, float yRange) {
        this.xMin = xMin;
        this.xRange = xRange <= 0 ? 1 : xRange;
        this.yMin = yMin;
        this.yRange = yRange <= 0 ? 1 : yRange;
    }

    public float pixelX(float x) {
        return viewPort.h() + (x - xMin) / xRange * viewPort.k();
    }

    public float pixelY(float y) {
        return viewPort.f() - (y - yMin) / yRange * viewPort.content.height();
    }

    /** Turns value pairs (x, y, x, y, ...) into pixels in place. */
    public void h(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = pixelX(pts[i]);
            pts[i + 1] = pixelY(pts[i + 1]);
        }
    }

    /** The pixel of a value. */
    public MPPointD b(float x, float y) {
        return new MPPointD(pixelX(x), pixelY(y));
    }

    /** The value at a pixel. */
    public MPPointD d(float px, float py) {
        double x = xMin + (px - viewPort.h()) / viewPort.k() * xRange;
        double y = yMin + (viewPort.f() - py) / viewPort.content.height() * yRange;
        return new MPPointD(x, y);
    }
}
