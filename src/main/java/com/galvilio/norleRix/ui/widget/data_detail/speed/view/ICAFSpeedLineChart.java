package com.galvilio.norleRix.ui.widget.data_detail.speed.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.galvilio.norleRix.ui.widget.data_detail.chart.views.ICAFLineChart;
import com.galvilio.norleRix.ui.widget.data_detail.chart.views.ICMHrChartMarker;
import com.tencent.mars.xlog.Log;

import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;

import chart.axis.ICAFLineChartRenderer;
import chart.axis.XAxisRenderer;
import chart.axis.YAxisRenderer;

public class ICAFSpeedLineChart extends BarLineChartBase<LineData> implements LineDataProvider {
    public ICAFLineChartRenderer renderer;
    /**
     * 左右两侧纵坐标渲染器
     **/
    public YAxisRenderer rightAxisRenderer;
    public YAxisRenderer leftAxisRenderer;
    /**
     * 横坐标渲染器
     **/
    public XAxisRenderer xAxisRenderer;

    public ICAFLineChart.OnMarkerClickListener markerClickListener;

    /**
     * Marker taps are handled only when this returns true.
     */
    private boolean hasChartData() {
        return (mMarker != null) && valuesToHighlight() && isDrawMarkersEnabled();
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

    public ICAFLineChartRenderer getICAFRenderer() {
        return (ICAFLineChartRenderer) getRenderer();
    }

    @Override
    public LineData getLineData() {
        return mData;
    }

    @Override
    public void onDetachedFromWindow() {
        // Renderer cleanup runs before the base detach.
        if (renderer != null && renderer instanceof ICAFLineChartRenderer) {
            ((ICAFLineChartRenderer) renderer).releaseBitmap();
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
     * Requires init() to have run first; xAxisRenderer is null before that.
     */
    public void setXRendererUnitText(String text) {
        xAxisRenderer.setDescription(text);
    }

    @Override
    public void init() {
        super.init();
        // Custom renderers are created after super.init() and written into inherited fields, so they
        // replace whatever the base call assigned.
        renderer = new ICAFLineChartRenderer(this, mAnimator, mViewPortHandler);
        leftAxisRenderer = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        rightAxisRenderer = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mAxisRendererLeft = leftAxisRenderer;
        mAxisRendererRight = rightAxisRenderer;
        xAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mXAxisRenderer = xAxisRenderer;

        setRenderer(renderer);
    }
}
