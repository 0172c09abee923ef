/*
 * A compound layout that inflates a chart layout, finds its ICAFLineChart and hands it to a
 * ChartViewsManager, which does chart setup and data filling. Construction runs in a fixed order:
 * inflate, create the controller, set up the chart, run the onSetup and afterInit hooks, turn off
 * touch and tap highlighting, then clear the chart. setData copies the given values into dataList
 * and passes that list to the controller.
 */
package com.galvilio.norleRix.ui.widget.data_detail.chart.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.galvilio.norleRix.R;

import java.util.ArrayList;
import java.util.List;

import app.ui.chart.ChartViewsManager;

public class ICMHrChart extends RelativeLayout
{
    public ICAFLineChart chart;
    public ChartViewsManager controller;

    // 数据源
    public List dataList = new ArrayList<>();

    /**
     * Empty hook called right after setupChart(), so subclasses can adjust the configured chart.
     */
    public void onSetup()
    {
    }

    public ICMHrChart(Context context)
    {
        super(context);
        init(context, null);
    }

    public ICMHrChart(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context, attrs);
    }

    public ICMHrChart(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Runs before touch and highlighting are turned off in init(), so a subclass that enables
     * either here is overridden.
     */
    public void afterInit()
    {

    }

    /**
     * void: 初始化试图
     */
    public final void setupChart()
    {
        controller.setupChart();
    }

    public void init(Context context, AttributeSet attrs)
    {
        // Passing true attaches the inflated layout to this view, so the returned view is this
        // layout and the lookup below searches its children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_data_detail_chart, this, true);

        chart = (ICAFLineChart) view.findViewById(R.id.ic_lineChart);
        controller = new ChartViewsManager(chart, getContext());
        setupChart();
        onSetup();

        afterInit();

        // The chart starts with no touch handling and no tap highlighting; callers must enable
        // these explicitly.
        setOnTouchEnable(false);
        setHighLightEnable(false);
        updateChart();
    }

    public void setHighLightEnable(boolean enable)
    {
        if (controller == null)
        {
            return;
        }
        controller.setHighlightPerTapEnabled(enable);
    }

    /**
     * 设置chart 是否显示Mark
     */
    public void setMarkerEnable(boolean enable)
    {
        if (chart == null)
        {
            return;
        }
        chart.setDrawMarkers(enable);
    }
    /**
     * 设置chart 触摸事件
     */
    public void setOnTouchEnable(boolean touchEnable)
    {
        if (controller == null)
        {
            return;
        }
        controller.setTouchEnabled(touchEnable);
    }


    public void setData(List<Integer> data)
    {
        // Clearing first makes each call replace the old values rather than append to them. A null
        // argument leaves the list empty, and that empty list is still passed to the controller.
        dataList.clear();
        if (data != null)
        {
            dataList.addAll(data);
        }
        controller.fillChartData2(dataList);
    }

    /**
     * Does nothing; only the List overload feeds the chart.
     */
    public void setData(Object object)
    {

    }

    public void updateChart()
    {
        if (controller == null)
        {
            return;
        }
        controller.clearData();
    }
}
