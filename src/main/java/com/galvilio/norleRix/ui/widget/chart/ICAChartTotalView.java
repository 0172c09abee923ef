/*
 * A list of statistic totals built from a StatisticChartInfo. setData stores the info, rebuilds
 * the item list and pushes it to the adapter with the current theme colors, and refreshColors
 * re-reads those colors. Whether the count row or the duration row appears depends on the time
 * limit in StatisticChartManager. A tap on any row is passed to a single click listener with the
 * tapped view, not its position.
 */
package com.galvilio.norleRix.ui.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.statistic.StatisticChartManager;
import app.theme.ThemeManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvilio.norleRix.ui.widget.statistic.StatisticTotalAdapter;
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo;
import com.galvilio.norleRix.utils.statistic.StatisticElementInfo;
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo;

import java.util.ArrayList;
import java.util.List;

public class ICAChartTotalView extends RelativeLayout {
    
    public ICAChartTotalView(Context context) {
        super(context);
        initView(context, null);
    }

    public ICAChartTotalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAChartTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public RecyclerView listView;
    public StatisticTotalAdapter adapter;
    /**
     * The same list instance is given to the adapter. buildItems clears and refills it in place.
     */
    public List items = new ArrayList<>();
    public StatisticChartInfo chartInfo;
    public StatisticChartManager settings = StatisticChartManager.getInstance();
    /**
     * Both colors are captured at construction, so refreshColors must be called to pick up a theme
     * change.
     */
    public int textColor = ThemeManager.getThemeColor();
    public int backgroundColor = ThemeManager.getThemeSecondColor();
    public View.OnClickListener clickListener;

    public void refreshColors() {
        this.textColor = ThemeManager.getThemeColor();
        this.backgroundColor = ThemeManager.getThemeSecondColor();
        this.updateAdapter();
    }

    public void initView(Context context, AttributeSet attrs) {
        int layoutId = 2131558961;
        View root = LayoutInflater.from(context).inflate(layoutId, this, true);
        
        this.listView = root.findViewById(2131363320);
        this.listView.setNestedScrollingEnabled(false);
        
        // Rows are built before any chart info is set, so each value stays as the
        // StatisticElementInfo constructor leaves it.
        this.buildItems();
        this.updateAdapter();
    }

    public void setData(Object data) {
        StatisticChartInfo castData = null;
        if (data instanceof StatisticChartInfo) {
            castData = (StatisticChartInfo) data;
        }
        this.chartInfo = castData;
        this.buildItems();
        this.updateAdapter();
    }

    public void setOnViewClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * The first call creates the adapter and attaches the click hook. Later calls only resend the
     * colors and the list, so the hook is attached exactly once.
     */
    public final void updateAdapter() {
        if (this.adapter == null) {
            this.adapter = new StatisticTotalAdapter(this.items);
            this.adapter.setThemeColors(this.textColor, this.backgroundColor);
            this.adapter.setOnItemClickListener((adapter, view, position) -> {
                this.onItemClick(adapter, view, position);
            });
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.setThemeColors(this.textColor, this.backgroundColor);
            this.adapter.setNewData(this.items);
        }
    }

    public final void buildItems() {
        this.items.clear();
        
        StatisticElementInfo countInfo = new StatisticElementInfo(610);
        StatisticElementInfo durationInfo = new StatisticElementInfo(611);
        StatisticElementInfo burnInfo = new StatisticElementInfo(5511);
        StatisticElementInfo energyInfo = new StatisticElementInfo(612);
        
        // Without chart info, no setter runs. The row from energyInfo takes the number of entries
        // in the skip list, and the burn row uses the double setter.
        if (this.chartInfo != null) {
            countInfo.setValue(this.chartInfo.getTotalSkipCount());
            durationInfo.setValue(this.chartInfo.getTotalDuration());
            burnInfo.setD_value(this.chartInfo.getTotalFatBurn());
            energyInfo.setValue(this.chartInfo.getListSkip().size());
        }
        
        // Every row uses layout type 1003 and is enabled, and the list always ends with three
        // rows. A limit of 9999 gives duration, burn and the list-size row. Any other limit gives
        // count, burn and the list-size row.
        int layoutType = 1003;
        boolean enabled = true;
        
        // The mode header already shows the selected metric, so the other one is listed here
        if (this.settings.getTimeLimit() != 9999) {
            this.items.add(new DetailAdapterInfo(countInfo, layoutType, enabled));
        } else if (this.settings.getTimeLimit() != 8888) {
            this.items.add(new DetailAdapterInfo(durationInfo, layoutType, enabled));
        }
        
        this.items.add(new DetailAdapterInfo(burnInfo, layoutType, enabled));
        this.items.add(new DetailAdapterInfo(energyInfo, layoutType, enabled));
    }

    /**
     * The adapter and position are ignored, and the listener receives only the tapped row's view.
     */
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (this.clickListener != null) {
            this.clickListener.onClick(view);
        }
    }
}
