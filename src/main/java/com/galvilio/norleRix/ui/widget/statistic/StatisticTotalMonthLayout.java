/*
 * Shows a monthly statistics card built from StatisticDetailHelper.buildMonthDetails, using the
 * same layout resource as the total card. initView leaves it permanently expanded, with the share
 * icon, expand area and placeholder hidden, so it lists every row and has no toggle. setData
 * treats anything other than a StatisticInfo as no data; it then shows the empty area and starts
 * the rotation on icon4. updateList copies rows into displayList and pushes them to an adapter
 * created on first use.
 */
package com.galvilio.norleRix.ui.widget.statistic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.RotationAnimator;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo;
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper;
import com.galvilio.norleRix.utils.statistic.StatisticInfo;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class StatisticTotalMonthLayout extends FrameLayout {

    public LinearLayoutCompat containerLayout;
    public ImageView icon1;
    public ImageView icon2;
    public RecyclerView recyclerView;
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public View shareView;
    public RelativeLayout button1;
    public RelativeLayout button2;
    public ImageView icon3;
    public ImageView icon4;

    /**
     * Receives taps on icon2 through onExpandClick.
     */
    public View.OnClickListener clickListener;

    public StatisticTotalAdapter adapter;

    public List<DetailAdapterInfo> displayList = new ArrayList<DetailAdapterInfo>();
    public List<DetailAdapterInfo> dataList = new ArrayList<DetailAdapterInfo>();
    public final int maxItems = 4;
    public boolean expanded = false;
    public StatisticDetailHelper repository = StatisticDetailHelper.getInstance();
    public int colorTheme = ThemeManager.getDefaultSecondColor();
    public int colorBg = ThemeManager.getDefaultDeepColor();

    public final void loadData(StatisticInfo data) {
        this.dataList.clear();
        this.dataList.addAll(repository.buildMonthDetails(data));
    }

    public void applyTheme() {
        ViewHelper.INSTANCE.tintImageViews(this.colorTheme, icon1, icon2, icon3);
        icon2.setBackground(ViewHelper.INSTANCE.createCircleDrawable(this.colorBg));
        ViewHelper.INSTANCE.setTextColors(this.colorTheme, label2);
        updateList();
    }

    /**
     * Passing false switches to the live theme colors and passing true keeps the current ones.
     * Either way, applyTheme recolors the adapter.
     */
    public void setShareMode(boolean isShareMode) {
        if (!isShareMode) {
            this.colorTheme = ThemeManager.getThemeColor();
            this.colorBg = ThemeManager.getThemeSecondColor();
        }
        applyTheme();
    }

    /**
     * For example, setData(null) makes the empty area visible, starts the rotation on the climb
     * icon and disables both controls, then loads details for null.
     */
    public void setData(Object data) {
        StatisticInfo info = null;
        if (data != null && data instanceof StatisticInfo) {
            info = (StatisticInfo) data;
        }
        this.button2.setVisibility(info == null ? View.VISIBLE : View.GONE);
        if (info == null){
            RotationAnimator.startRotation(this.icon4, 5000);
        }
        this.icon2.setEnabled(info != null);
        this.button1.setEnabled(info != null);
        loadData(info);
        updateList();
    }

    public StatisticTotalMonthLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public StatisticTotalMonthLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StatisticTotalMonthLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_skip_statistic_total, this, true);
        this.containerLayout = view.findViewById(R.id.layout_container);
        icon1=view.findViewById(R.id.img_date);
        icon2=view.findViewById(R.id.img_share);
        icon3=view.findViewById(R.id.img_expand);
        icon4 = view.findViewById(R.id.img_climb);
        label1=view.findViewById(R.id.txt_date_label);
        label2=view.findViewById(R.id.txt_expand);
        label3=(TextView) view.findViewById(R.id.txt_date);
        label4= (TextView) view.findViewById(R.id.txt_share_date);
        recyclerView=view.findViewById(R.id.recyclerView);
        button1 = view.findViewById(R.id.area_expand);
        button2 = view.findViewById(R.id.area_empty);
        shareView = view.findViewById(R.id.view_placeholder);
        recyclerView.setNestedScrollingEnabled(false);
        // The date stamp is fixed at creation and formatted for the saved language.
        label4.setText(TimeConverter.INSTANCE.formatDateTime(TimeConverter.INSTANCE.currentTimestamp(), SpHelper.INSTANCE.getLanguage()));
        ViewHelper.INSTANCE.setCornerBackground(Color.WHITE, 8, containerLayout);
        ViewHelper.INSTANCE.setCornerBackground(ColorUtils.getColor(R.color.grey), 8, button2);
        // Here a tap on icon2 goes to clickListener instead of toggling expansion.
        icon2.setOnClickListener(v -> onExpandClick(v));
        applyTheme();
        setLabels();
        // applyTheme and setLabels above call updateList while dataList is still empty, so it
        // returns early there. The updateList below is the first call that fills displayList.
        // expanded is still false at that point, so it copies only the first maxItems rows.
        loadData(null);
        updateList();
        // Set after that first updateList. From the next updateList on, such as one from setData
        // or setShareMode, every row is copied.
        this.expanded = true;
        this.icon2.setVisibility(View.GONE);
        this.button1.setVisibility(View.GONE);
        this.shareView.setVisibility(View.GONE);
    }

    public final void onExpandClick(View view) {
        if (this.clickListener != null){
            this.clickListener.onClick(view);
        }
    }

    /**
     * Returns early on an empty dataList and keeps the previous rows. Otherwise the collapsed card
     * copies maxItems rows and the expanded card copies all: with six rows, that is 4 and 6.
     */
    public final void updateList() {
        if (this.dataList.size() <= 0) return;
        this.displayList.clear();
        int count = this.expanded ? this.dataList.size() : this.maxItems;
        for (int i = 0; i < count; i++) {
            displayList.add(this.dataList.get(i));
        }
        if (this.adapter == null){
            this.adapter = new StatisticTotalAdapter(displayList);
            this.adapter.setThemeColors(this.colorTheme, this.colorBg);
            recyclerView.setAdapter(this.adapter);
        }else{
            adapter.setThemeColors(this.colorTheme, this.colorBg);
            adapter.setNewData(displayList);
        }
    }

    /**
     * Ends in updateList so that any loaded rows are pushed again after the labels change.
     */
    public void setLabels() {
        label1.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.history_detail_jump_flow));
        label3.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.training_data));
        updateList();
    }
}
