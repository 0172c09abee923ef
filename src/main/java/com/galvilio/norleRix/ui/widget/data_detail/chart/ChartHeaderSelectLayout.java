/*
 * A row of four selectable chart range buttons, each a box with a text label, read from the
 * inflated layout into the parallel lists itemViews and itemLabels by index. initView collects the
 * views, sets click handlers, lets setupItems tag each box with its mode value and set its label,
 * redraws the selection, then calls the empty onLayoutReady hook. A click reads the box's tag,
 * notifies the listener, then selectItem repaints every box and label, with rounded outer corners
 * on the first and last box. Selection is kept as the tag value in selectedIndex, and since the
 * tags are 0 to 3 in list order, they match list positions.
 */
package com.galvilio.norleRix.ui.widget.data_detail.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图表头部选择布局
 * 直接在 XML 中定义所有按钮，通过 tag 标识模式
 */
public class ChartHeaderSelectLayout extends FrameLayout {

    // 选项模式值
    private static final int DATE_MODE_BY_DAY = 0;
    private static final int DATE_MODE_BY_WEEK = 1;
    private static final int DATE_MODE_BY_MONTH = 2;
    private static final int DATE_MODE_BY_SELECT = 3;

    public List<LinearLayoutCompat> itemViews = new ArrayList<>();
    public List<TextView> itemLabels = new ArrayList<>();  // 所有文本标签
    
    // 当前选中的模式
    public int selectedIndex;
    /**
     * Raw list of Integer mode values; its size also decides which box gets the right rounded
     * corners in selectItem.
     */
    public List headerModes = new ArrayList();

    // UI组件
    public LinearLayoutCompat headerContainer;

    // 监听器
    public OnHeaderSelectListener headerSelectListener;
    
    /**
     * 头部选择监听器接口
     */
    public interface OnHeaderSelectListener {
        void onHeaderSelected(int position);
    }
    
    public ChartHeaderSelectLayout(@NonNull Context context) {
        super(context);
        initView(context, null);
    }


    public ChartHeaderSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);

    }

    public ChartHeaderSelectLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);

    }


    public void initView(Context context, AttributeSet attrs) {
        // 加载布局
        View view = LayoutInflater.from(context).inflate(R.layout.ui_widget_chart_header_select, this, true);
        // The add order here must match the label order below and the mode order in setupItems,
        // because all three are matched by list position.
        itemViews.add(view.findViewById(R.id.dateItemBox));
        itemViews.add(view.findViewById(R.id.weekItemBox));
        itemViews.add(view.findViewById(R.id.monthItemBox));
        itemViews.add(view.findViewById(R.id.customItemBox));


        itemLabels .add( view.findViewById(R.id.dateItemText));
        itemLabels .add( view.findViewById(R.id.weekItemText));
        itemLabels .add( view.findViewById(R.id.monthItemText));
        itemLabels .add( view.findViewById(R.id.customItemText));
        headerContainer = view.findViewById(2131362933);


        // 为所有按钮设置点击事件
        for (int i = 0; i < itemViews.size(); i++) {
            LinearLayoutCompat itemView =  itemViews.get(i);
            itemView.setOnClickListener(this::onItemClick);
        }

        // 初始化各选项
        setupItems();

        // 设置初始选中状态
        refreshSelection();

        onLayoutReady();
    }

    /**
     * Called last in initView, after tags, labels and selection are in place, so an override can
     * rely on a fully set up row.
     */
    public void onLayoutReady() {

    }


    


    /**
     * 处理项目点击
     */
    public final void onItemClick(View view) {
        // 通过tag获取模式值
        if (view.getTag() == null) {
            // A box without a tag is ignored, so no listener call and no repaint happen.
            return;
        }
        int selectedModeIndex = (int) view.getTag();
        
        // 通知监听器
        if (headerSelectListener != null) {
            // The listener runs before selectItem, so while it runs selectedIndex still holds the
            // previous mode.
            headerSelectListener.onHeaderSelected(selectedModeIndex);
        }
        
        // 更新选中状态
        selectItem(selectedModeIndex);

    }

    /**
     * The argument is a mode tag, not a list position; a box whose tag is null counts as tag 0, so
     * it is painted selected whenever mode 0 is chosen.
     */
    public void selectItem(int tag) {
        // 设置当前选择的模式
        this.selectedIndex = tag;

        for (int i = 0; i < itemViews.size(); i++) {
            LinearLayoutCompat itemView =  itemViews.get(i);
            // 通过tag判断是否选中
            int currentTag = itemView.getTag() != null ? (int) itemView.getTag() : 0;
            boolean isSelect = selectedIndex == currentTag;

            // 获取标签
            TextView label = itemLabels.get(i);
            // With four modes, box 0 gets 12 dp rounded corners on the left, box 3 gets them on
            // the right, and boxes 1 and 2 get a plain square background color.
            if (i == 0) {
                itemView.setBackground(ViewHelper.INSTANCE.createLeftRoundedDrawable(ColorUtils.getColor(
                        isSelect ? ThemeManager.getThemeSecondColorRes() : R.color.color_main_background), SizeUtils.dp2px(12)));
            } else if (i==headerModes.size()-1) {
                itemView.setBackground(ViewHelper.INSTANCE.createRightRoundedDrawable(ColorUtils.getColor(
                        isSelect ? ThemeManager.getThemeSecondColorRes()  : R.color.color_main_background), SizeUtils.dp2px(12)));
            } else {
                itemView.setBackgroundColor(ColorUtils.getColor(
                        isSelect ? ThemeManager.getThemeSecondColorRes()  : R.color.color_main_background));
            }

            // Theme colors are read from ThemeManager on every call, so a repaint picks up the
            // current theme.
            label.setTextColor(ColorUtils.getColor(isSelect ? ThemeManager.getThemeColorRes() : R.color.color_no));
        }
    }

    /**
     * Needs at least four entries in both itemViews and itemLabels, one per mode; calling it again
     * also resets the selection to the first mode.
     */
    public void setupItems() {
        // 初始化选择列表（四个选项）
        headerModes.clear();
        headerModes.add(DATE_MODE_BY_DAY);
        headerModes.add(DATE_MODE_BY_WEEK);
        headerModes.add(DATE_MODE_BY_MONTH);
        headerModes.add(DATE_MODE_BY_SELECT);


        for (int i = 0; i < headerModes.size(); i++) {
            int mode = (Integer) headerModes.get(i);
            LinearLayoutCompat itemView = itemViews.get(i);
            itemView.setTag(mode);
            itemLabels.get(i).setText(StringResUtils.INSTANCE.getTranslatedString(getHeaderTitleRes(mode)));
        }

        // 默认选择第一个
        selectItem((Integer) headerModes.get(0));
    }

    /**
     * Maps a mode value to a title string, and any value outside 0 to 3 gets the fallback string.
     */
    public final int getHeaderTitleRes(int mode) {
        switch (mode) {
            case DATE_MODE_BY_DAY:
                return R.string.model_flyer;
            case DATE_MODE_BY_WEEK:
                return R.string.list_order_by_time;
            case DATE_MODE_BY_MONTH:
                return R.string.cut_line;
            case DATE_MODE_BY_SELECT:
                return R.string.week_short_date_six;
            default:
                return R.string.setting_modify_name_title;
        }
    }

    /**
     * 设置选择监听器
     */
    public void setOnChangeHeaderSelectListener(OnHeaderSelectListener listener) {
        this.headerSelectListener = listener;
    }

    /**
     * 空实现
     */
    public void setData(@Nullable Object data) {
        // 此组件不需要数据设置，但保持与其他组件一致的接口
    }

    /**
     * 刷新当前选择状态
     */
    public void refreshSelection() {
        // Repaints every box for the stored selection without notifying the listener.
        selectItem(selectedIndex);
    }
}
