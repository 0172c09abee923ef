// Stand-in for MPAndroidChart (not served here): the base of the axis renderers, with the fields
// and method names the app's axis renderers extend: a_5 the view port, b the axis, c the
// transformer, d the grid paint, e the label paint, f the axis line paint; a() computes the axis
// for a value range and b() its label entries.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class AxisRenderer {
    public ViewPortHandler a_5;
    public AxisBase b;
    public Transformer c;
    public Paint d;
    public Paint e;
    public Paint f;

    public AxisRenderer(ViewPortHandler viewPortHandler, AxisBase axis, Transformer trans) {
        a_5 = viewPortHandler;
        b = axis;
        c = trans;
        d = new Paint();
        d.setColor(0x5A000000);
        d.setStrokeWidth(1f);
        d.setStyle(Paint.Style.STROKE);
        e = new Paint(Paint.ANTI_ALIAS_FLAG);
        f = new Paint();
        f.setColor(0xFF000000);
        f.setStrokeWidth(1f);
        f.setStyle(Paint.Style.STROKE);
    }

    /** Computes the axis for the shown range; when zoomed, the range is the one in view. */
    public void a(float min, float max, boolean inverted) {
        if (a_5 != null && a_5.k() > 10 && !a_5.v()) {
            MPPointD p1 = c.d(a_5.h(), a_5.j());
            MPPointD p2 = c.d(a_5.h(), a_5.f());
            min = (float) (inverted ? p1.y : p2.y);
            max = (float) (inverted ? p2.y : p1.y);
        }
        b(min, max);
    }

    /** Label entries: exactly the label count when forced, else round steps. */
    public void b(float min, float max) {
        int count = b.y();
        double range = Math.abs(max - min);
        if (count == 0 || range <= 0 || Double.isInfinite(range)) {
            b.l = new float[0];
            b.m = new float[0];
            b.n = 0;
            return;
        }
        float[] entries;
        if (b.isForceLabelsEnabled()) {
            entries = new float[count];
            float step = (float) range / (count - 1);
            for (int i = 0; i < count; i++) entries[i] = min + step * i;
        } else {
            double raw = range / count;
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double interval = Math.ceil(raw / magnitude) * magnitude;
            double first = Math.ceil(min / interval) * interval;
            int n = 0;
            for (double v = first; v <= max + 1e-6; v += interval) n++;
            entries = new float[n];
            for (int i = 0; i < n; i++) entries[i] = (float) (first + interval * i);
        }
        b.l = entries;
        b.n = entries.length;
        b.m = new float[entries.length];
        for (int i = 0; i + 1 < entries.length; i++) b.m[i] = (entries[i] + entries[i + 1]) / 2f;
    }

    /** Draws the labels. */
    public abstract void i(Canvas c);

    /** Draws the axis line. */
    public abstract void j(Canvas c);

    /** Draws the grid lines. */
    public abstract void k(Canvas c);

    /** Draws the limit lines. */
    public abstract void l(Canvas c);
}
