package com.galvilio.norleRix.ui.widget.data_detail.chart.views.bar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.model.GradientColor;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Utils;

/**
 * Bar chart of the history tab: the highlighted bar is painted with its own gradient, and its
 * value is written above it in the highlight text colour and size.
 */
public class ICAFBarChart extends BarChart {
    public GradientColor gradientColorHighlight;
    public int highTextColor = 0xFF000000;
    public float highTextSize = Utils.e(10f);

    public ICAFBarChart(Context context) {
        super(context);
    }

    public ICAFBarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ICAFBarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mRenderer = new HighlightBarRenderer();
    }

    public void setGradientColorHighlight(GradientColor gradient) {
        this.gradientColorHighlight = gradient;
    }

    public void setHighTextColor(int color) {
        this.highTextColor = color;
    }

    /** Text size in dp. */
    public void setHighTextSize(float size) {
        this.highTextSize = Utils.e(size);
    }

    public final class HighlightBarRenderer extends BarChartRenderer {
        public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public HighlightBarRenderer() {
            super(ICAFBarChart.this, ICAFBarChart.this.mAnimator, ICAFBarChart.this.mViewPortHandler);
            textPaint.setTextAlign(Paint.Align.CENTER);
        }

        /**
         * Without a highlight gradient the set's highlight colour is used. The value text is the
         * set's formatted point label.
         */
        @Override
        protected void drawHighlightedBar(Canvas c, BarDataSet set, BarEntry e, RectF r) {
            if (gradientColorHighlight == null) {
                super.drawHighlightedBar(c, set, e, r);
            } else {
                fill(mRenderPaint, r, gradientColorHighlight, set.getHighLightColor());
                c.drawRect(r, mRenderPaint);
                mRenderPaint.setShader(null);
            }
            textPaint.setColor(highTextColor);
            textPaint.setTextSize(highTextSize);
            c.drawText(set.getValueFormatter().getPointLabel(e), r.centerX(), r.top - textPaint.descent() - Utils.e(2f), textPaint);
        }
    }
}
