/*
 * A line chart view built on the charting library's bar/line base. It swaps in a custom data
 * renderer and custom axis renderers during init() and keeps public references to them, so callers
 * can set the x-axis unit text and the y-axis range colours. When a marker is shown, the chart
 * treats a finger lift inside the bubble of an ICMHrChartMarker as a marker click. It reports that
 * click to a listener instead of passing it to normal chart handling. Before the view detaches,
 * the custom renderer releases its bitmap.
 */
package com.galvilio.norleRix.ui.widget.data_detail.chart.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.charts.BarLineChartBase;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.tencent.mars.xlog.Log;

import chart.axis.ICAFLineChartRenderer;
import chart.axis.XAxisRenderer;
import chart.axis.YAxisRenderer;

public class ICAFLineChart extends BarLineChartBase<LineData> implements LineDataProvider
{

    // 自定义的 renderer
    public ICAFLineChartRenderer icafRenderer;
    public XAxisRenderer xAxisRenderer;
    public YAxisRenderer rightAxisRenderer;
    public YAxisRenderer leftAxisRenderer;

    /**
     * Casts whatever renderer is currently installed, so this throws ClassCastException if
     * setRenderer() was later given a different type.
     */
    public ICAFLineChartRenderer getICAFRenderer()
    {
        return (ICAFLineChartRenderer) getRenderer();
    }

    @Override
    public LineData getLineData()
    {
        return (LineData) mData;
    }

    public ICAFLineChart(Context context)
    {
        super(context);
    }

    public ICAFLineChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ICAFLineChart(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * True only when a marker is assigned, at least one value is highlighted and marker drawing is
     * enabled; touch handling uses this to test for a bubble on screen before hit-testing it.
     */
    public final boolean canShowMarker()
    {
        if (mMarker != null && valuesToHighlight() && isDrawMarkersEnabled())
        {
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only ACTION_UP is checked, so a click counts when the finger lifts; down and move events
        // always take the base path.
        if (markerClickListener != null && event.getAction() == MotionEvent.ACTION_UP && canShowMarker())
        {
            // check whether the marker was clicked
            Rect markRect = null;
            if (getMarker() instanceof ICMHrChartMarker)
            {
                ICMHrChartMarker hrMarker = (ICMHrChartMarker)getMarker();
                // The hit box comes from the position the marker recorded when it last computed
                // its offset. For example, a drawing position of (40.6, 12.2) and a size of 120x60
                // truncate to Rect(40, 12, 160, 72).
                markRect = new Rect((int) hrMarker.getDrawingPosX(), (int) hrMarker.getDrawingPosY(), (int) hrMarker.getDrawingPosX() + hrMarker.getWidth(), (int) hrMarker.getDrawingPosY() + hrMarker.getHeight());
                if (markRect.contains((int)event.getX(), (int)event.getY()))
                {
                    Log.v("ICAFLineChart", "ICMWeightChartMarker click");
                    markerClickListener.onMarkerClick();
                    ((ICMHrChartMarker)getMarker()).dispatchTouchEvent(event);
                    // Consuming the event keeps the base chart from handling the same tap, such as
                    // highlighting or deselecting a value.
                    return true;
                }
                return super.onTouchEvent(event);
            }
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    public interface OnMarkerClickListener
    {
        public void onMarkerClick();
    }

    /**
     * While this is null, every touch goes straight to the base chart.
     */
    public OnMarkerClickListener markerClickListener;

    public void setOnMarkerClickListener(OnMarkerClickListener listener)
    {
        this.markerClickListener = listener;
    }

    @Override
    public void onDetachedFromWindow()
    {
        if (icafRenderer != null && icafRenderer instanceof ICAFLineChartRenderer)
        {
            icafRenderer.releaseBitmap();
        }
        super.onDetachedFromWindow();
    }

    public void setXRendererUnitText(String unitText)
    {
        // Depends on init() having assigned xAxisRenderer; both setters dereference their
        // renderers without a null check.
        xAxisRenderer.setDescription(unitText);
    }

    public void setYRendererRangeColor(int[] colors)
    {
        // Both y axes get the same colour array.
        leftAxisRenderer.setColors(colors);
        rightAxisRenderer.setColors(colors);
    }

    @Override
    public void init()
    {
        // super.init() must run first because it creates the animator, viewport handler, axes and
        // transformers passed to the renderers below.
        super.init();
        icafRenderer = new ICAFLineChartRenderer(this, mAnimator,
                mViewPortHandler);

        rightAxisRenderer = new YAxisRenderer(mViewPortHandler, mAxisRight,
                mRightAxisTransformer);
        leftAxisRenderer = new YAxisRenderer(mViewPortHandler, mAxisLeft,
                mLeftAxisTransformer);
        // The x axis uses the left axis transformer to map values to pixels.
        xAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis,
                mLeftAxisTransformer);
        // Writing into the base class fields is what makes the base drawing code use these
        // renderers instead of its defaults.
        mAxisRendererLeft = leftAxisRenderer;
        mAxisRendererRight = rightAxisRenderer;
        mXAxisRenderer = xAxisRenderer;

        setRenderer(icafRenderer);
    }
}
