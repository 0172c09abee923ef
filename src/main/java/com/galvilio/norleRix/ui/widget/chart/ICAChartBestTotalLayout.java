/*
 * Shows a collapsible list of summary rows built from a StatisticInfo. initView inflates the
 * layout, makes the header toggle expansion, and applies colors, the title and the collapsed
 * state. It then loads null data, so the list holds whatever the helper builds for no data.
 * setData rebuilds the shared item list through StatisticDetailHelper and refreshes the adapter
 * with the current colors, and switchMode can change those colors. Tapping one particular child
 * view of a row reports that row's data id, but only when the id is present and a value is
 * positive.
 */
package com.galvilio.norleRix.ui.widget.chart;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo;
import com.galvilio.norleRix.utils.statistic.StatisticElementInfo;
import com.galvilio.norleRix.utils.statistic.StatisticInfo;
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class ICAChartBestTotalLayout extends FrameLayout {
    
    /**
     * Receives the data id of a tapped row. It is called only for rows with a non-empty id and at
     * least one positive value.
     */
    public interface OnBestItemClickListener {
        void onClick(String activityId);
    }
    
    public ICAChartBestTotalLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ICAChartBestTotalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAChartBestTotalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public ICAChartBestTotalAdapter adapter;
    public RecyclerView listView;
    public RelativeLayout contentLayout;
    public ImageView leftIcon;
    public TextView titleText;
    public RelativeLayout headerLayout;
    public ImageView rightIcon;
    
    public TextView toggleText;
    public ImageView toggleIcon;
    public View divider;
    
    /**
     * This single list is handed to the adapter. loadItems clears and refills it in place rather
     * than replacing it.
     */
    public final List items = new ArrayList();
    public final StatisticDetailHelper statisticDataHelper = StatisticDetailHelper.getInstance();
    /**
     * Despite their names, both fields hold colors. The first tints the title, the toggle text and
     * the icons, and both are passed to the adapter as its theme colors.
     */
    public int chartType = ThemeManager.getDefaultSecondColor();
    public int timeUnit = ThemeManager.getDefaultDeepColor();
    /**
     * Starts collapsed, and only toggleExpanded flips it.
     */
    public boolean expanded = false;
    public OnBestItemClickListener bestItemClickListener;

    public void initView(Context context, AttributeSet attrs) {
        int layoutId = 2131558958;
        View root = LayoutInflater.from(context).inflate(layoutId, this, true);
        
        this.contentLayout = root.findViewById(2131363356);
        this.leftIcon = root.findViewById(2131362543);
        this.rightIcon = root.findViewById(2131362662);
        this.divider = root.findViewById(2131364766);
        this.listView = root.findViewById(2131363286);
        this.titleText = root.findViewById(2131364502);
        this.headerLayout = root.findViewById(2131363372);
        this.toggleText = root.findViewById(2131363922);
        this.toggleIcon = root.findViewById(2131362466);
        
        // With nested scrolling off, the list does not scroll on its own inside an outer scrolling
        // parent.
        this.listView.setNestedScrollingEnabled(false);
        // Caps the title at half the screen width, for example 540 px on a 1080 px wide screen.
        this.titleText.setMaxWidth(ScreenUtils.getScreenWidth() / 2);
        
        this.headerLayout.setOnClickListener((v) -> {
            this.toggleExpanded(v);
        });
        
        // Order matters here. refreshStyle creates the adapter over the still-empty list,
        // updateExpandState then hides the list, and setData(null) fills it last.
        this.refreshStyle();
        this.updateTitle();
        this.updateExpandState();
        this.setData(null);
    }

    public void setData(Object data) {
        StatisticInfo castData = null;
        if (data instanceof StatisticInfo) {
            castData = (StatisticInfo) data;
        }
        
        this.loadItems(castData);
        this.refreshAdapter();
    }

    public final void loadItems(StatisticInfo dataInfo) {
        this.items.clear();
        
        List<?> summaryDetails = statisticDataHelper.buildSummaryDetails(dataInfo);
        this.items.addAll(summaryDetails);
    }

    public void refreshStyle() {
        ViewHelper.INSTANCE.setTextColors(this.chartType, this.titleText, this.toggleText);
        ViewHelper.INSTANCE.tintImageViews(this.chartType, this.leftIcon, this.rightIcon, this.toggleIcon);
        this.refreshAdapter();
    }

    public void updateTitle() {
        StringResUtils stringUtils = StringResUtils.INSTANCE;
        int titleResId = 2131953300;
        String title = stringUtils.getTranslatedString(titleResId);
        this.titleText.setText(title);
    }

    public final void updateExpandState() {
        // 0 and 8 are View.VISIBLE and View.GONE, so collapsing removes the list, the content
        // block and the divider from the layout.
        int visibility = this.expanded ? 0 : 8;
        this.listView.setVisibility(visibility);
        this.contentLayout.setVisibility(visibility);
        this.divider.setVisibility(visibility);
        
        int iconRes = this.expanded ? 2131689965 : 2131689968;
        this.toggleIcon.setImageResource(iconRes);
        
        StringResUtils stringUtils = StringResUtils.INSTANCE;
        int textRes = this.expanded ? 2131952751 : 2131952752;
        String toggleLabel = stringUtils.getTranslatedString(textRes);
        this.toggleText.setText(toggleLabel);
    }

    /**
     * Only passing false swaps in the theme colors. Passing true keeps whatever colors are
     * current, so the default colors are not restored after a switch.
     */
    public void switchMode(boolean isTotalMode) {
        if (!isTotalMode) {
            this.chartType = ThemeManager.getThemeColor();
            this.timeUnit = ThemeManager.getThemeSecondColor();
        }
        this.refreshStyle();
    }

    public void setOnBestItemClick(OnBestItemClickListener listener) {
        this.bestItemClickListener = listener;
    }

    public final void toggleExpanded(View v) {
        this.expanded = !this.expanded;
        this.updateExpandState();
    }

    public final void refreshAdapter() {
        if (this.adapter == null) {
            this.adapter = new ICAChartBestTotalAdapter(this.items);
            this.adapter.setThemeColors(this.chartType, this.timeUnit);
            this.adapter.setOnItemChildClickListener((adapter, view, position) -> {
                this.onItemChildClick(adapter, view, position);
            });
            this.listView.setAdapter(this.adapter);
        } else {
            this.adapter.setThemeColors(this.chartType, this.timeUnit);
            this.adapter.setNewData(this.items);
        }
    }

    /**
     * Three checks run before the listener is notified. The tapped child must have this one view
     * id, the position must be a valid index into items, and the row must wrap a
     * StatisticElementInfo. Every item is cast to DetailAdapterInfo.
     */
    public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() != 2131362798) return;
        if (position < 0 || position >= this.items.size()) return;
        
        DetailAdapterInfo dai = (DetailAdapterInfo) this.items.get(position);
        if (!(dai.getData() instanceof StatisticElementInfo)) return;
        
        StatisticElementInfo elementInfo = (StatisticElementInfo) dai.getData();
        
        String dataId = elementInfo.getData_id();
        double dValue = elementInfo.getD_value();
        int value = elementInfo.getValue();
        
        if (TextUtils.isEmpty(dataId)) return;
        // A row passes if either value is positive. For example, value 0 with d_value 1.5 still
        // reports its id, while both at or below zero reports nothing.
        if (value <= 0 && dValue <= 0) return;
        
        if (this.bestItemClickListener != null) {
            this.bestItemClickListener.onClick(dataId);
        }
    }
}
