/*
 * A bar chart of StatisticChartInfo items, with a caption and arrows for moving the highlighted
 * bar. A ChartSkipViewsManager drives the chart. setItems copies the given list into this view's
 * items and hands it to that manager. When the manager reports a selected position, the view
 * updates the caption and arrows for that item, then forwards the position to the listener. The
 * arrows only ask the manager to move the highlight.
 */
package com.galvilio.norleRix.ui.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvilio.norleRix.ui.widget.data_detail.chart.views.bar.ICAFBarChart;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo;

import java.util.ArrayList;
import java.util.List;

public class ICAChartSkipView extends RelativeLayout {
    
    public interface OnValueSelectedListener {
        void onValueSelected(int position);
    }
    
    public ICAChartSkipView(Context context) {
        super(context);
        initView(context, null);
    }

    public ICAChartSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAChartSkipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ICAFBarChart barChart;
    public TextView durationText;
    public ImageView previousButton;
    public ImageView nextButton;
    public RelativeLayout infoLayout;
    public ChartSkipViewsManager chartController;
    public OnValueSelectedListener valueSelectedListener;

    public void initView(Context context, AttributeSet attrs) {
        int layoutId = 2131558960;
        View root = LayoutInflater.from(context).inflate(layoutId, this, true);
        
        this.barChart = (ICAFBarChart) root.findViewById(2131362036);
        this.durationText = root.findViewById(2131363917);
        this.previousButton = root.findViewById(2131362464);
        this.nextButton = root.findViewById(2131362465);
        this.infoLayout = root.findViewById(2131363489);
        
        // The controller must exist before the listener is set and before the setup calls below,
        // since both go through it. The callback runs showItemAt first, so the caption is already
        // current when the listener hears of the change.
        this.chartController = new ChartSkipViewsManager(this.barChart, this.getContext());
        this.chartController.setSelectionListener((position) -> {
            this.showItemAt(position);
            if (this.valueSelectedListener != null) {
                this.valueSelectedListener.onValueSelected(position);
            }
        });
        
        this.previousButton.setOnClickListener(this::onPreviousClick);
        this.nextButton.setOnClickListener(this::onNextClick);
        
        this.resetChart();
        this.stopChart();
        this.onInitialized();
    }

    public void onInitialized() {

    }

    public void setData(Object data) {

    }

    /**
     * The list is copied into items, so later changes to the caller's list do not reach the chart.
     * A null list gives an empty chart. The other arguments go to the controller unchanged.
     */
    public void setItems(List list, int startIndex, int mode, boolean forceRefresh) {
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
        }
        this.chartController.loadData(this.items, startIndex, mode, forceRefresh);
    }

    public void setOnTouchEnable(boolean enabled) {
        if (this.chartController == null) return;
        this.chartController.setChartTouchEnabled(enabled);
    }

    public void setOnValueSelectedListener(OnValueSelectedListener listener) {
        this.valueSelectedListener = listener;
    }

    public final void resetChart() {
        this.chartController.setupChart();
    }

    public void stopChart() {
        if (this.chartController != null) {
            this.chartController.setupChart();
        }
    }

    public final void onPreviousClick(View v) {
        this.movePrevious();
    }

    public final void onNextClick(View v) {
        this.moveNext();
    }

    /**
     * The previous arrow calls highlightNext and the next arrow calls highlightPrevious, so the
     * controller's direction runs opposite to the arrow names.
     */
    public void movePrevious() {
        if (this.chartController == null) return;
        this.chartController.highlightNext();
    }

    public void moveNext() {
        if (this.chartController == null) return;
        this.chartController.highlightPrevious();
    }

    /**
     * A negative index hides the info block. An index past the end leaves the block visible but
     * blanks the caption and hides both arrows. For index 2 with five items, the caption is
     * formatted from item 2's duration type and both arrows show.
     */
    public final void showItemAt(int index) {
        this.infoLayout.setVisibility(index >= 0 ? VISIBLE : GONE);
        
        StatisticChartInfo item = null;
        if (index >= 0 && index < this.items.size()) {
            item = (StatisticChartInfo) this.items.get(index);
        }
        
        String durationString = "";
        if (item != null) {
            int durationType = item.getStatistic_duration_type();
            durationString = TimeConverter.INSTANCE.formatChartLabel(durationType, item);
        }
        
        this.durationText.setText(durationString);
        
        int previousVisibility = item != null ? VISIBLE : GONE;
        this.previousButton.setVisibility(previousVisibility);
        
        int nextVisibility = item != null ? VISIBLE : GONE;
        this.nextButton.setVisibility(nextVisibility);
    }

    /**
     * Declared last, but initialized before initView runs from any constructor, so initView and
     * setItems can use it.
     */
    public final List items = new ArrayList<>();
}
