// Stand-in for MPAndroidChart (not served here): draws the x axis's grid, line and labels, under
// the short names the app's own chart.axis.XAxisRenderer overrides (d the label size, e a grid
// line, f one label, g the labels at a height, h the grid clip, i the labels, j the line, k the
// grid, l the limit lines, m the grid paint).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.FSize;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer extends AxisRenderer {
    private final XAxis axis;

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
        axis = xAxis;
        e.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void b(float min, float max) {
        super.b(min, max);
        d();
    }

    public void d() {
        e.setTypeface(axis.c());
        e.setTextSize(axis.b());
        FSize size = Utils.b(e, axis.A());
        FSize turned = Utils.t(size.c, Utils.a(e, "Q"), axis.Z());
        axis.J = Math.round(size.c);
        axis.K = Math.round(Utils.a(e, "Q"));
        axis.L = Math.round(turned.c);
        axis.M = Math.round(turned.d);
    }

    public void e(Canvas c, float x, float y, Path gridLinePath) {
        gridLinePath.moveTo(x, a_5.f());
        gridLinePath.lineTo(x, a_5.j());
        c.drawPath(gridLinePath, d);
        gridLinePath.reset();
    }

    public void f(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees) {
        Utils.g(c, formattedLabel, x, y, e, anchor, angleDegrees);
    }

    public void g(Canvas c, float pos, MPPointF anchor) {
        float[] positions = new float[axis.n * 2];
        for (int i = 0; i < positions.length; i += 2) positions[i] = axis.C() ? axis.m[i / 2] : axis.l[i / 2];
        this.c.h(positions);
        for (int i = 0; i < positions.length; i += 2) {
            if (a_5.C(positions[i])) {
                // Unlike MPAndroidChart, the first and last labels are not shifted inward when
                // first/last clipping avoidance is on.
                f(c, axis.B().getAxisLabel(axis.l[i / 2], axis), positions[i], pos, anchor, axis.Z());
            }
        }
    }

    public RectF h() {
        RectF clip = new RectF(a_5.o());
        clip.inset(-b.x(), 0);
        return clip;
    }

    @Override
    public void i(Canvas c) {
        if (!axis.f() || !axis.G()) return;
        e.setTypeface(axis.c());
        e.setTextSize(axis.b());
        e.setColor(axis.a());
        boolean top = axis.a0() == XAxis.XAxisPosition.TOP || axis.a0() == XAxis.XAxisPosition.BOTH_SIDED;
        // TOP_INSIDE and BOTTOM_INSIDE both fall to the outside bottom row here. MPAndroidChart
        // draws them inside the content, at the top and bottom edge.
        boolean bottom = axis.a0() != XAxis.XAxisPosition.TOP;
        if (top) g(c, a_5.j() - axis.e(), new MPPointF(0.5f, 1f));
        if (bottom) g(c, a_5.f() + axis.e(), new MPPointF(0.5f, 0f));
    }

    @Override
    public void j(Canvas c) {
        if (!axis.D() || !axis.f()) return;
        f.setColor(axis.o());
        f.setStrokeWidth(axis.q());
        f.setPathEffect(axis.p());
        if (axis.a0() == XAxis.XAxisPosition.TOP || axis.a0() == XAxis.XAxisPosition.BOTH_SIDED) {
            c.drawLine(a_5.h(), a_5.j(), a_5.i(), a_5.j(), f);
        }
        // TOP_INSIDE gets a bottom line here, where MPAndroidChart draws the top one.
        if (axis.a0() != XAxis.XAxisPosition.TOP) c.drawLine(a_5.h(), a_5.f(), a_5.i(), a_5.f(), f);
    }

    @Override
    public void k(Canvas c) {
        if (!axis.F() || !axis.f()) return;
        int save = c.save();
        c.clipRect(h());
        float[] positions = new float[axis.n * 2];
        for (int i = 0; i < positions.length; i += 2) positions[i] = axis.l[i / 2];
        this.c.h(positions);
        m();
        Path path = new Path();
        for (int i = 0; i < positions.length; i += 2) e(c, positions[i], positions[i + 1], path);
        c.restoreToCount(save);
    }

    /** Limit lines are never added in this app, so there are none to draw. */
    @Override
    public void l(Canvas c) {}

    public void m() {
        d.setColor(axis.v());
        d.setStrokeWidth(axis.x());
        d.setPathEffect(axis.w());
    }
}
