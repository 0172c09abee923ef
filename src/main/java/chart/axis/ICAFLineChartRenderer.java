package chart.axis;

import android.graphics.Canvas;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.renderer.LineChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Line renderer of ICAFLineChart. A(count) gives the number of x slots the chart shows (one past
 * the last entry's x); the lines are clipped to those slots.
 */
public class ICAFLineChartRenderer extends LineChartRenderer {
    public int xCount = -1;

    public ICAFLineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    public void A(int count) {
        this.xCount = count;
    }

    @Override
    public void drawData(Canvas c) {
        if (xCount < 0) {
            super.drawData(c);
            return;
        }
        // Everything right of the last slot is cut off.
        int save = c.save();
        float right = mChart.getTransformer(com.github.mikephil.charting.components.YAxis.AxisDependency.LEFT).pixelX(xCount - 1);
        c.clipRect(mViewPortHandler.h(), mViewPortHandler.j(), Math.max(right, mViewPortHandler.h()), mViewPortHandler.f());
        super.drawData(c);
        c.restoreToCount(save);
    }
}
