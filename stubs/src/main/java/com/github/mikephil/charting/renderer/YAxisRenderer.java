// Stand-in for MPAndroidChart (not served here): the y axis renderer that the app's own
// chart.axis.YAxisRenderer fills in (d the labels at x, e the zero line, f the grid clip, g the
// label positions, h a grid line path).
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class YAxisRenderer extends AxisRenderer {
    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    public abstract void d(Canvas c, float fixedPosition, float[] positions, float offset);

    public abstract void e(Canvas c);

    public abstract RectF f();

    public abstract float[] g();

    public abstract Path h(Path p, int i, float[] positions);
}
