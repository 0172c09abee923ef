// Stand-in for MPAndroidChart (not served here): the x axis renderer that the app's own
// chart.axis.XAxisRenderer fills in (d the label size, e a grid line, f one label, g the labels
// at a height, h the grid clip, m the grid paint).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class XAxisRenderer extends AxisRenderer {
    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    public abstract void d();

    public abstract void e(Canvas c, float x, float y, Path gridLinePath);

    public abstract void f(Canvas c, String formattedLabel, float x, float y, MPPointF anchor, float angleDegrees);

    public abstract void g(Canvas c, float pos, MPPointF anchor);

    public abstract RectF h();

    public abstract void m();
}
