// Stand-in for MPAndroidChart (not served here): draws each line data set as straight or cubic
// segments, its filled area, circles and value labels, and the highlight lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.dataprovider.LineDataProvider;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class LineChartRenderer extends DataRenderer {
    protected final LineDataProvider mChart;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mHighlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChartRenderer(LineDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mHighlightPaint.setStyle(Paint.Style.STROKE);
        mHighlightPaint.setColor(0xFFBB7373);
        mHighlightPaint.setStrokeWidth(2f);
    }

    /** Lines are drawn straight onto the chart's canvas, so no drawing bitmap is kept to free. */
    public void releaseBitmap() {}

    /** The entries of a set that are drawn, in x order. */
    protected List<Entry> drawnEntries(ILineDataSet set) {
        List<Entry> entries = set.getEntries();
        // Only a prefix cut by the x phase is drawn, while MPAndroidChart also limits drawing to
        // the entries in the visible x range.
        int count = (int) Math.ceil(entries.size() * mAnimator.getPhaseX());
        return entries.subList(0, Math.min(count, entries.size()));
    }

    @Override
    public void drawData(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            List<Entry> entries = drawnEntries(set);
            if (entries.isEmpty()) continue;
            LineDataSet ds = (LineDataSet) set;
            Transformer t = mChart.getTransformer(set.x());
            Path line = linePath(ds, entries, t);
            if (ds.isDrawFilledEnabled()) drawFilled(c, ds, line, entries, t);
            mRenderPaint.setStyle(Paint.Style.STROKE);
            mRenderPaint.setStrokeWidth(ds.getLineWidth());
            mRenderPaint.setColor(ds.getColor());
            c.drawPath(line, mRenderPaint);
            if (ds.isDrawCirclesEnabled()) {
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (Entry e : entries) c.drawCircle(t.pixelX(e.getX()), y(t, e), ds.getLineWidth() * 1.5f, mRenderPaint);
            }
        }
    }

    private float y(Transformer t, Entry e) {
        return t.pixelY(e.getY() * mAnimator.getPhaseY());
    }

    private Path linePath(LineDataSet ds, List<Entry> entries, Transformer t) {
        Path path = new Path();
        Entry first = entries.get(0);
        path.moveTo(t.pixelX(first.getX()), y(t, first));
        for (int i = 1; i < entries.size(); i++) {
            Entry prev = entries.get(i - 1), cur = entries.get(i);
            float px = t.pixelX(prev.getX()), py = y(t, prev), cx = t.pixelX(cur.getX()), cy = y(t, cur);
            if (ds.getMode() == LineDataSet.Mode.CUBIC_BEZIER || ds.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                // Both bezier modes share one curve whose control points sit a fixed share of the
                // gap from each end. MPAndroidChart shapes cubic curves from the neighbouring
                // points and horizontal ones with both control points at the midpoint x.
                float dx = (cx - px) * ds.getCubicIntensity() * 2;
                path.cubicTo(px + dx, py, cx - dx, cy, cx, cy);
            } else if (ds.getMode() == LineDataSet.Mode.STEPPED) {
                path.lineTo(cx, py);
                path.lineTo(cx, cy);
            } else {
                path.lineTo(cx, cy);
            }
        }
        return path;
    }

    private void drawFilled(Canvas c, LineDataSet ds, Path line, List<Entry> entries, Transformer t) {
        Path fill = new Path(line);
        // The fill reaches the view port's bottom edge here, while MPAndroidChart fills down to
        // the line its fill formatter gives.
        float bottom = mViewPortHandler.f();
        float left = t.pixelX(entries.get(0).getX());
        float right = t.pixelX(entries.get(entries.size() - 1).getX());
        fill.lineTo(right, bottom);
        fill.lineTo(left, bottom);
        fill.close();
        Drawable drawable = ds.getFillDrawable();
        if (drawable != null) {
            int save = c.save();
            c.clipPath(fill);
            drawable.setBounds((int) left, (int) mViewPortHandler.j(), (int) right, (int) bottom);
            drawable.draw(c);
            c.restoreToCount(save);
        } else {
            mRenderPaint.setStyle(Paint.Style.FILL);
            mRenderPaint.setColor(ds.getFillColor());
            mRenderPaint.setAlpha(85);
            c.drawPath(fill, mRenderPaint);
            mRenderPaint.setAlpha(255);
        }
    }

    @Override
    public void drawValues(Canvas c) {
        LineData data = mChart.getLineData();
        if (data == null) return;
        for (ILineDataSet set : data.getDataSets()) {
            LineDataSet ds = (LineDataSet) set;
            if (!ds.isDrawValuesEnabled()) continue;
            Transformer t = mChart.getTransformer(set.x());
            mValuePaint.setTextSize(ds.getValueTextSize());
            mValuePaint.setColor(ds.getValueTextColor());
            mValuePaint.setTextAlign(Paint.Align.CENTER);
            for (Entry e : drawnEntries(set)) {
                c.drawText(ds.getValueFormatter().getPointLabel(e), t.pixelX(e.getX()), y(t, e) - ds.getLineWidth() * 3, mValuePaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        LineData data = mChart.getLineData();
        if (data == null || indices == null) return;
        for (Highlight h : indices) {
            ILineDataSet set = data.f(h.d());
            if (set == null) continue;
            LineDataSet ds = (LineDataSet) set;
            Transformer t = mChart.getTransformer(set.x());
            // The y comes from the highlight without the y phase, while MPAndroidChart places it
            // at the found entry's animated y.
            float x = t.pixelX(h.h()), y = t.pixelY(h.getY());
            h.setDraw(x, y);
            if (ds.isVerticalHighlightIndicatorEnabled()) c.drawLine(x, mViewPortHandler.j(), x, mViewPortHandler.f(), mHighlightPaint);
            if (ds.isHorizontalHighlightIndicatorEnabled()) c.drawLine(mViewPortHandler.h(), y, mViewPortHandler.i(), y, mHighlightPaint);
        }
    }
}
