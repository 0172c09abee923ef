package com.galvilio.norleRix.ui.widget.data_detail.speed.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.galvilio.norleRix.ui.widget.data_detail.chart.views.ICAFLineChart;
import com.galvilio.norleRix.ui.widget.data_detail.chart.views.ICMHrChartMarker;
import com.tencent.mars.xlog.Log;

import app.chart.data.k_2;

import chart.axis.a_2;
import chart.axis.c_2;

import app.chart.data2.g_2;

public class ICAFSpeedLineChart extends BarLineChartBase<k_2> implements g_2 {
    public a_2 renderer;
    /**
     * 左右两侧纵坐标渲染器
     **/
    public r2.a_2 rightAxisRenderer;
    public r2.a_2 leftAxisRenderer;
    /**
     * 横坐标渲染器
     **/
    public c_2 xAxisRenderer;

    public ICAFLineChart.OnMarkerClickListener markerClickListener;

    /**
     * Marker taps are handled only when this returns true.
     */
    private boolean hasChartData() {
        return (C != null) && x() && D();
    }


    public ICAFSpeedLineChart(Context context) {
        super(context);
    }

    public ICAFSpeedLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICAFSpeedLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public a_2 getICAFRenderer() {
        return (a_2) getRenderer();
    }

    @Override
    public k_2 getLineData() {
        return b;
    }

    @Override
    public void onDetachedFromWindow() {
        // Renderer cleanup runs before the base detach.
        if (renderer != null && renderer instanceof a_2) {
            ((a_2) renderer).z();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger-up inside the drawn marker bounds counts as a marker click; every other
        // event goes to the base chart's normal handling.
        if (null != markerClickListener && event.getAction() == MotionEvent.ACTION_UP && hasChartData()) {
            if (getMarker() instanceof ICMHrChartMarker) {
                ICMHrChartMarker marker = (ICMHrChartMarker) getMarker();
                // Bounds are rebuilt from the marker's last drawing position plus its size,
                // truncated to whole pixels.
                Rect rect = new Rect((int) marker.getDrawingPosX(), (int) marker.getDrawingPosY(), (int) marker.getDrawingPosX() + marker.getWidth(), (int) marker.getDrawingPosY() + marker.getHeight());
                if (rect.contains((int) event.getX(), (int) event.getY())) {
                    Log.v("ICAFLineChart", "ICMWeightChartMarker click");
                    markerClickListener.onMarkerClick();
                    marker.dispatchTouchEvent(event);
                    // Consuming the event keeps the base chart from also treating the tap as a
                    // chart touch.
                    return true;
                }
                return super.onTouchEvent(event);
            } else {
                return super.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setOnMarkerClickListener(ICAFLineChart.OnMarkerClickListener markerClickListener) {
        this.markerClickListener = markerClickListener;
    }

    /**
     * Requires v() to have run first; xAxisRenderer is null before that.
     */
    public void setXRendererUnitText(String text) {
        xAxisRenderer.o(text);
    }

    @Override
    public void v() {
        super.v();
        // Custom renderers are created after super.v() and written into inherited fields, so they
        // replace whatever the base call assigned.
        renderer = new a_2(this, t, s);
        leftAxisRenderer = new r2.a_2(s, V, c0);
        rightAxisRenderer = new r2.a_2(s, W, d0);
        a0 = leftAxisRenderer;
        b0 = rightAxisRenderer;
        xAxisRenderer = new c_2(s, i, c0);
        e0 = xAxisRenderer;

        setRenderer(renderer);
    }
}
