// Stand-in for MPAndroidChart (not served here): a chart with an x axis and a left and right y
// axis: it lays out the content area, computes the axes, draws grid, data, axis lines, labels,
// highlights and marker through its renderers, scrolls a narrowed x window by dragging and
// highlights the nearest value on a tap. Short names as the app calls them: e0 the visible x
// range, d0 back to the whole range, g0 the minimum scale, H centres on a value.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    protected boolean mDragEnabled = true, mHighlightPerDragEnabled = true;
    protected boolean mDrawGridBackground, mDrawBorders;
    protected float mBorderWidth = Utils.e(1f);
    private final android.graphics.Paint backgroundPaint = new android.graphics.Paint();
    private float visibleXRange = -1, windowStart = Float.NaN;
    private float downX, downStart;
    private boolean dragging;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
    }

    public YAxis getAxisLeft() { return mAxisLeft; }
    public YAxis getAxisRight() { return mAxisRight; }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.RIGHT ? mRightAxisTransformer : mLeftAxisTransformer;
    }

    public void setDrawGridBackground(boolean enabled) { mDrawGridBackground = enabled; }
    public void setDrawBorders(boolean enabled) { mDrawBorders = enabled; }
    public void setBorderWidth(float width) { mBorderWidth = Utils.e(width); }
    public void setDragEnabled(boolean enabled) { mDragEnabled = enabled; }
    public void setHighlightPerDragEnabled(boolean enabled) { mHighlightPerDragEnabled = enabled; }

    // This stand-in has no zoom gestures (pinch, double tap) and keeps the y range as set, so
    // the zoom settings and the minimum scale (g0) have nothing to act on.
    public void setScaleEnabled(boolean enabled) {}
    public void setDoubleTapToZoomEnabled(boolean enabled) {}
    public void setPinchZoom(boolean enabled) {}
    public void setAutoScaleMinMaxEnabled(boolean enabled) {}
    public void g0(float scaleX, float scaleY) {}

    /** The x range shown at once, between these two. */
    public void e0(float minXRange, float maxXRange) {
        // The library lets the user zoom anywhere between the two limits; here the window is fixed
        // at the larger one, and a value at or above the full range shows everything (e0(2, 5)
        // shows 5 x units).
        visibleXRange = Math.max(minXRange, maxXRange);
        windowStart = Float.NaN;
        invalidate();
    }

    /** Shows the whole x range again. */
    public void d0() {
        visibleXRange = -1;
        windowStart = Float.NaN;
        invalidate();
    }

    /** Centres the shown x window on x. */
    public void H(float xValue, float yValue, YAxis.AxisDependency axis, long duration) {
        // The y value, axis and duration are ignored here: the window jumps at once instead of
        // animating as in the library, y stays as it is, and prepare() clamps the start later.
        windowStart = xValue - windowRange() / 2f;
        invalidate();
    }

    private float windowRange() {
        float full = mXAxis.mAxisRange;
        return visibleXRange > 0 && visibleXRange < full ? visibleXRange : full;
    }

    private float clampStart(float start) {
        float max = mXAxis.mAxisMaximum - windowRange();
        return Math.max(mXAxis.mAxisMinimum, Math.min(Float.isNaN(start) ? mXAxis.mAxisMinimum : start, max));
    }

    /** Room left on both ends of the x range, in x units. */
    protected float xPadding() {
        return 0f;
    }

    /** Moves the shown x window to start at x. */
    public void a0(float xValue) {
        windowStart = xValue;
        invalidate();
    }

    /** Highlights the entry at x in that data set, telling the listener. */
    public void r(float x, int dataSetIndex) {
        Object set = mData == null ? null : mData.f(dataSetIndex);
        if (!(set instanceof DataSet)) {
            u(null, true);
            return;
        }
        for (Entry e : ((DataSet<?>) set).getEntries()) {
            // Only an exact x match counts here, where the library takes the closest entry; any
            // other x clears the highlight.
            if (e.getX() == x) {
                u(new Highlight(x, e.getY(), dataSetIndex), true);
                return;
            }
        }
        u(null, true);
    }

    /** Highlights h without telling the listener. */
    public void t(Highlight h) {
        u(h, false);
    }

    @Override
    protected Entry entryFor(Highlight h) {
        if (mData == null) return null;
        Object set = mData.f(h.d());
        if (!(set instanceof DataSet)) return null;
        for (Entry e : ((DataSet<?>) set).getEntries()) if (e.getX() == h.h()) return e;
        return null;
    }

    private void calcOffsets() {
        float left = Utils.e(10f), right = Utils.e(10f), top = Utils.e(10f), bottom = Utils.e(10f);
        android.graphics.Paint p = new android.graphics.Paint();
        if (mAxisLeft.f() && mAxisLeft.G()) {
            p.setTextSize(mAxisLeft.b());
            // Label room is a fixed four-digit width rather than the measured longest label as in
            // the library, so wider labels can overrun this margin.
            left += Utils.d(p, "0000") + mAxisLeft.d();
        }
        if (mAxisRight.f() && mAxisRight.G()) {
            p.setTextSize(mAxisRight.b());
            right += Utils.d(p, "0000") + mAxisRight.d();
        }
        if (mXAxis.f() && mXAxis.G()) {
            p.setTextSize(mXAxis.b());
            bottom += Utils.a(p, "Q") + mXAxis.e() * 2;
        }
        mViewPortHandler.setChartDimens(getWidth(), getHeight(), left, top, right, bottom);
    }

    private void prepare() {
        calcOffsets();
        mXAxis.calculate(mData.getXMin() - xPadding(), mData.getXMax() + xPadding());
        // Both y axes take the combined y range of all sets with no space added above or below,
        // where the library ranges each axis on its own sets and pads top and bottom by default.
        mAxisLeft.calculate(mData.getYMin(), mData.getYMax());
        mAxisRight.calculate(mData.getYMin(), mData.getYMax());
        windowStart = clampStart(windowStart);
        float range = windowRange();
        mLeftAxisTransformer.prepare(windowStart, range, mAxisLeft.mAxisMinimum, mAxisLeft.mAxisRange);
        mRightAxisTransformer.prepare(windowStart, range, mAxisRight.mAxisMinimum, mAxisRight.mAxisRange);
        if (mXAxisRenderer != null) mXAxisRenderer.a(mXAxis.mAxisMinimum, mXAxis.mAxisMaximum, false);
        if (mAxisRendererLeft != null) mAxisRendererLeft.a(mAxisLeft.mAxisMinimum, mAxisLeft.mAxisMaximum, false);
        if (mAxisRendererRight != null) mAxisRendererRight.a(mAxisRight.mAxisMinimum, mAxisRight.mAxisMaximum, false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawNoData(canvas)) return;
        prepare();
        if (mDrawGridBackground) {
            backgroundPaint.setStyle(android.graphics.Paint.Style.FILL);
            backgroundPaint.setColor(0xFFF0F0F0);
            canvas.drawRect(mViewPortHandler.o(), backgroundPaint);
        }
        if (mXAxisRenderer != null) mXAxisRenderer.k(canvas);
        if (mAxisRendererLeft != null) mAxisRendererLeft.k(canvas);
        if (mAxisRendererRight != null) mAxisRendererRight.k(canvas);
        int save = canvas.save();
        canvas.clipRect(mViewPortHandler.o());
        if (mRenderer != null) mRenderer.drawData(canvas);
        if (mRenderer != null && valuesToHighlight()) mRenderer.drawHighlighted(canvas, mIndicesToHighlight);
        canvas.restoreToCount(save);
        if (mXAxisRenderer != null) mXAxisRenderer.j(canvas);
        if (mAxisRendererLeft != null) mAxisRendererLeft.j(canvas);
        if (mAxisRendererRight != null) mAxisRendererRight.j(canvas);
        if (mRenderer != null) mRenderer.drawValues(canvas);
        if (mXAxisRenderer != null) mXAxisRenderer.i(canvas);
        if (mAxisRendererLeft != null) mAxisRendererLeft.i(canvas);
        if (mAxisRendererRight != null) mAxisRendererRight.i(canvas);
        if (mDrawBorders) {
            backgroundPaint.setStyle(android.graphics.Paint.Style.STROKE);
            backgroundPaint.setColor(0xFF000000);
            backgroundPaint.setStrokeWidth(mBorderWidth);
            canvas.drawRect(mViewPortHandler.o(), backgroundPaint);
        }
        drawMarkers(canvas);
    }

    /** The highlight of the entry nearest to this pixel, or null. */
    public Highlight getHighlightByTouchPoint(float px, float py) {
        if (mData == null) return null;
        Highlight best = null;
        float bestDistance = Float.MAX_VALUE;
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            Object set = mData.f(i);
            if (!(set instanceof DataSet)) continue;
            DataSet<?> ds = (DataSet<?>) set;
            Transformer t = getTransformer(ds.x());
            for (Entry e : ds.getEntries()) {
                // Only the pixel x distance counts and py is unused, and the strict comparison
                // keeps the first entry found on a tie, whereas the library also weighs the touch
                // y when choosing among sets.
                float distance = Math.abs(t.pixelX(e.getX()) - px);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchEnabled || mData == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downStart = windowStart;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > Utils.e(3f)) dragging = true;
                if (dragging && mDragEnabled && windowRange() < mXAxis.mAxisRange) {
                    float valuesPerPixel = windowRange() / mViewPortHandler.k();
                    windowStart = clampStart(downStart - (event.getX() - downX) * valuesPerPixel);
                    invalidate();
                } else if (dragging && mHighlightPerDragEnabled) {
                    u(getHighlightByTouchPoint(event.getX(), event.getY()), true);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && mHighLightPerTapEnabled) {
                    Highlight h = getHighlightByTouchPoint(event.getX(), event.getY());
                    boolean same = valuesToHighlight() && h != null && mIndicesToHighlight[0].h() == h.h()
                            && mIndicesToHighlight[0].d() == h.d();
                    u(same ? null : h, true);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
