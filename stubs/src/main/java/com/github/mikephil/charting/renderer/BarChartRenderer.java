// Stand-in for MPAndroidChart (not served here): draws each bar from the zero line with its
// gradient (or the set's colour), and the highlighted bar in the highlight colour.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.List;

public class BarChartRenderer extends DataRenderer {
    protected final BarChart mChart;
    protected final Paint mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChartRenderer(BarChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The rectangle of a bar, in pixels. */
    public RectF barRect(BarDataSet set, BarEntry e) {
        Transformer t = mChart.getTransformer(set.x());
        float half = mChart.getData().getBarWidth() / 2f;
        // Only the y phase is applied, while MPAndroidChart's bar buffer also cuts the bars by the
        // x phase. A stacked entry is one rectangle of its summed y here, where the library draws
        // each stack segment.
        float y = e.getY() * mAnimator.getPhaseY();
        return new RectF(t.pixelX(e.getX() - half), t.pixelY(Math.max(y, 0)), t.pixelX(e.getX() + half), t.pixelY(Math.min(y, 0)));
    }

    protected void fill(Paint paint, RectF r, GradientColor gradient, int color) {
        if (gradient != null) {
            paint.setShader(new LinearGradient(r.left, r.bottom, r.left, r.top,
                    gradient.getStartColor(), gradient.getEndColor(), Shader.TileMode.MIRROR));
        } else {
            paint.setShader(null);
            paint.setColor(color);
        }
    }

    @Override
    public void drawData(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        for (BarDataSet set : data.getDataSets()) {
            List<BarEntry> entries = set.getEntriesOfBars();
            List<GradientColor> gradients = set.getGradientColors();
            for (int i = 0; i < entries.size(); i++) {
                RectF r = barRect(set, entries.get(i));
                fill(mRenderPaint, r, gradients.isEmpty() ? null : gradients.get(i % gradients.size()), set.getColor());
                c.drawRect(r, mRenderPaint);
            }
        }
        mRenderPaint.setShader(null);
    }

    @Override
    public void drawValues(Canvas c) {
        BarData data = mChart.getData();
        if (data == null) return;
        for (BarDataSet set : data.getDataSets()) {
            // There is no check against the chart's maximum visible value count, unlike
            // MPAndroidChart.
            if (!set.isDrawValuesEnabled()) continue;
            mValuePaint.setTextSize(set.getValueTextSize());
            mValuePaint.setColor(set.getValueTextColor());
            for (BarEntry e : set.getEntriesOfBars()) {
                RectF r = barRect(set, e);
                c.drawText(set.getValueFormatter().getPointLabel(e), r.centerX(), r.top - mValuePaint.descent(), mValuePaint);
            }
        }
    }

    @Override
    public void drawHighlighted(Canvas c, Highlight[] indices) {
        BarData data = mChart.getData();
        if (data == null || indices == null) return;
        for (Highlight h : indices) {
            BarDataSet set = data.f(h.d());
            if (set == null) continue;
            // Every entry at the highlighted x is drawn, while MPAndroidChart looks up one entry
            // for the highlight and skips sets whose highlighting is off.
            for (BarEntry e : set.getEntriesOfBars()) {
                if (e.getX() != h.h()) continue;
                RectF r = barRect(set, e);
                h.setDraw(r.centerX(), r.top);
                drawHighlightedBar(c, set, e, r);
            }
        }
    }

    /** Paints a highlighted bar; the default is the set's highlight colour at its alpha. */
    protected void drawHighlightedBar(Canvas c, BarDataSet set, BarEntry e, RectF r) {
        mRenderPaint.setShader(null);
        mRenderPaint.setColor(set.getHighLightColor());
        mRenderPaint.setAlpha(set.getHighLightAlpha());
        c.drawRect(r, mRenderPaint);
        mRenderPaint.setAlpha(255);
    }
}
