package com.galvilio.norleRix.ui.widget.data_detail.speed.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.charts.Chart;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedResult;

import app.chart.speed.ChartSpeedViewsManager;

/**
 * 速度图表组件控制器层
 */
public class ICMSpeedChart extends RelativeLayout {
    public ICAFSpeedLineChart speedChart;


    public ChartSpeedViewsManager presenter;


    public ICMSpeedChart(Context context) {
        super(context);
        initView(context, null);
    }

    public ICMSpeedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICMSpeedChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Clears the chart; does nothing when no presenter exists yet.
     */
    public void refresh() {
        if (presenter == null) {
            return;
        }

        presenter.clearChart();
    }

    /**
     * Unlike the setters, this has no null check and requires presenter to be set.
     */
    public final void initPresenter() {
        presenter.setupChart();
    }

    public void initExtras() {

    }

    public void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.ica_skip_speed_chart, this, true);
        speedChart = root.findViewById(R.id.chart);
        // Order matters: the presenter must exist before setupChart and the touch and highlight
        // setters, which silently do nothing without it.
        presenter = new ChartSpeedViewsManager(speedChart, getContext());
        initPresenter();
        initExtras();
        initListeners();

        // Starts with touch and tap highlighting off; callers must re-enable them explicitly.
        setOnTouchEnable(false);
        setHighLightEnable(false);
        refresh();
    }

    public void initListeners() {

    }

    public void setData(Object data) {

    }

    public void setHighLightEnable(boolean enable) {
        if (presenter == null) {
            return;
        }
        presenter.setHighlightPerTapEnabled(enable);
    }

    /**
     * Works on the chart view directly, so it does not depend on the presenter.
     */
    public void setMarkerEnable(boolean enable) {
        Chart chart = this.speedChart;
        if (chart == null) {
            return;
        }

        chart.setDrawMarkers(enable);
    }

    public void setOnTouchEnable(boolean enable) {
        if (presenter == null) {
            return;
        }
        presenter.setChartTouchEnabled(enable);
    }

    public void setData(SkipSpeedResult result) {
        presenter.fillChartData3(result);
    }
}
