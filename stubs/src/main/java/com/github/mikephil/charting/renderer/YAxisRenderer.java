// Stand-in for MPAndroidChart (not served here): draws a y axis's grid, zero line, line and
// labels, under the short names the app's own chart.axis.YAxisRenderer overrides (d the labels at
// x, e the zero line, f the grid clip, g the label positions, h a grid line path, i the labels,
// j the line, k the grid, l the limit lines).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws a y axis's labels, axis line, grid lines and optional zero line from the axis's label
 * entries mapped to pixels by the transformer, as MPAndroidChart's renderer does; its limit-line
 * method draws nothing, whereas the library's draws each limit line the axis holds.
 */
public class YAxisRenderer extends AxisRenderer {
    private final YAxis axis;

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
        axis = yAxis;
    }

    public void d(Canvas c, float fixedPosition, float[] positions, float offset) {
        int from = axis.j0() ? 0 : 1;
        int to = axis.k0() ? axis.n : axis.n - 1;
        for (int i = from; i < to; i++) {
            c.drawText(axis.B().getAxisLabel(axis.l[i], axis), fixedPosition, positions[i * 2 + 1] + offset, e);
        }
    }

    public void e(Canvas c) {
        int save = c.save();
        RectF clip = new RectF(a_5.o());
        clip.inset(0, -axis.i0());
        c.clipRect(clip);
        MPPointD pos = this.c.b(0, 0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(axis.h0());
        paint.setStrokeWidth(axis.i0());
        c.drawLine(a_5.h(), (float) pos.y, a_5.i(), (float) pos.y, paint);
        c.restoreToCount(save);
    }

    public RectF f() {
        RectF clip = new RectF(a_5.o());
        clip.inset(0, -b.x());
        return clip;
    }

    public float[] g() {
        float[] positions = new float[axis.n * 2];
        for (int i = 0; i < positions.length; i += 2) positions[i + 1] = axis.l[i / 2];
        c.h(positions);
        return positions;
    }

    public Path h(Path p, int i, float[] positions) {
        p.moveTo(a_5.h(), positions[i + 1]);
        p.lineTo(a_5.i(), positions[i + 1]);
        return p;
    }

    @Override
    public void i(Canvas c) {
        if (!axis.f() || !axis.G()) return;
        float[] positions = g();
        e.setTypeface(axis.c());
        e.setTextSize(axis.b());
        e.setColor(axis.a());
        float yOffset = Utils.a(e, "A") / 2.5f + axis.e();
        boolean outside = axis.a0() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
        float xPos;
        if (axis.Z() == YAxis.AxisDependency.LEFT) {
            e.setTextAlign(outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            xPos = outside ? a_5.G() - axis.d() : a_5.G() + axis.d();
        } else {
            e.setTextAlign(outside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            xPos = outside ? a_5.i() + axis.d() : a_5.i() - axis.d();
        }
        d(c, xPos, positions, yOffset);
    }

    @Override
    public void j(Canvas c) {
        if (!axis.f() || !axis.D()) return;
        f.setColor(axis.o());
        f.setStrokeWidth(axis.q());
        float x = axis.Z() == YAxis.AxisDependency.LEFT ? a_5.h() : a_5.i();
        c.drawLine(x, a_5.j(), x, a_5.f(), f);
    }

    @Override
    public void k(Canvas c) {
        if (!axis.f()) return;
        if (axis.F()) {
            int save = c.save();
            c.clipRect(f());
            float[] positions = g();
            d.setColor(axis.v());
            d.setStrokeWidth(axis.x());
            d.setPathEffect(axis.w());
            Path path = new Path();
            for (int i = 0; i < positions.length; i += 2) {
                c.drawPath(h(path, i, positions), d);
                path.reset();
            }
            c.restoreToCount(save);
        }
        if (axis.l0()) e(c);
    }

    /** Limit lines are never added in this app, so there are none to draw. */
    @Override
    public void l(Canvas c) {}
}
