/*
 * Shows a segmented header of two or three selectable items whose labels and selection are keyed
 * by integer values. initView binds the three segment containers and texts from the layout, saves
 * the container's padding and routes segment clicks to onItemClick. setItems stores the values,
 * tags each segment with its value, picks each label through getItemTextRes, hides the third
 * segment and divider when there are fewer than three values, and selects the first value. A click
 * on a tagged segment notifies the listener and then restyles all segments by comparing their tags
 * with the clicked value.
 */
package com.galvilio.norleRix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class TrainListHeaderTwoSelectLayout extends FrameLayout {
    public OnChangeHeaderSelectListener listener;
    public List<LinearLayoutCompat> itemContainers = new ArrayList<>();
    public List<TextView> itemTexts = new ArrayList<>();
    public int defaultColor = ColorUtils.getColor(R.color.cl_FF3A3A3A);
    public List<Integer> values = new ArrayList<>();
    public View divider;
    public LinearLayoutCompat container;
    private int[] containerPadding;


    public TrainListHeaderTwoSelectLayout(Context context) {
        super(context);
        initView(context,null);
    }

    public TrainListHeaderTwoSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    public TrainListHeaderTwoSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public interface OnChangeHeaderSelectListener{
        public void onHeaderSelected(int value);
    }

    public void setOnChangeHeaderSelectListener(OnChangeHeaderSelectListener value){
        this.listener = value;
    }

    // 设置数据
    public void setData(Object data) {

    }

    // 初始化视图回调函数
    public void onViewCreated() {

    }

    public final int getLabelRes(int mode) {
        switch (mode) {
            // Mode 111 maps to named string resources; mode 112 returns a fixed numeric resource
            // id; any other mode falls back to the 111 resource. The two getters below follow the
            // same pattern.
            case 111:
                return R.string.cal_mute_watching;
            case 112:
                return 2131953434;
        }
        return R.string.cal_mute_watching;
    }

    public final int getTitleRes(int mode) {
        switch (mode) {
            case 111:
                return R.string.calorie;
            case 112:
                return 2131952156;
        }
        return R.string.calorie;
    }


    public final int getSubtitleRes(int mode) {
        switch (mode) {
            case 111:
                return R.string.time;
            case 112:
                return 2131952147;
        }
        return R.string.time;
    }


    /**
     * 获取显示文案
     */
    public int getItemTextRes(int indexType, int mode) {
        // indexType picks the resource family (456 label, 567 subtitle, 678 title); the mode is
        // the segment's value, so setDataMode with [111, 112] labels the first segment with
        // getLabelRes(111).
        switch (indexType) {
            case 456:
                return getLabelRes(mode);
            case 567:
                return getSubtitleRes(mode);
            case 678:
                return getTitleRes(mode);
        }
        return R.string.cal_mute_watching;
    }

    public void initView(Context context, AttributeSet attr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.widget_list_two_header, this, true);
        itemContainers.add(v.findViewById(R.id.item_1));
        itemContainers.add(v.findViewById(R.id.item_2));
        itemContainers.add(v.findViewById(R.id.item_3));

        itemTexts.add(v.findViewById(R.id.item_1_text));
        itemTexts.add(v.findViewById(R.id.item_2_text));
        itemTexts.add(v.findViewById(R.id.item_3_text));

        divider = v.findViewById(R.id.divider_3);
        container = v.findViewById(R.id.container);
        // Saved before setItems can change the padding, so three-value data can restore the
        // layout's own padding later.
        containerPadding = new int[]{container.getPaddingLeft(), container.getPaddingTop(), container.getPaddingRight(), container.getPaddingBottom()};

        for (int i = 0; i < itemContainers.size(); i++) {
            itemContainers.get(i).setOnClickListener(vv -> onItemClick(vv));
        }
        // The hooks run in this order, after the views are bound and the click listeners are
        // attached.
        onViewCreated();
        onDataReady();
    }

    // 数据初始化配置回调
    public void onDataReady() {

    }

    public final void onItemClick(View v) {
        // Segments are untagged until setItems runs, so clicks on them before that are ignored.
        if (v.getTag() == null)
            return;
        int value = (int) v.getTag();
        if (listener != null)
            listener.onHeaderSelected(value);

        updateSelection(value);
    }

    /**
     * 更新选中视图
     */
    public void updateSelection(int position) {
        for (int i = 0; i < itemContainers.size(); i++) {
            LinearLayoutCompat v = itemContainers.get(i);
            // Selection compares the segment's tag with the value; an untagged segment counts as
            // value 0.
            boolean isSelected = position == (v.getTag() == null ? 0 : (int) v.getTag());
            TextView textView = itemTexts.get(i);
            // The first segment gets left rounded corners and the one at index values.size() - 1
            // gets right rounded corners; any others get a flat color.
            if (i == 0) {
                v.setBackground(ViewHelper.INSTANCE.createLeftRoundedDrawable(ColorUtils.getColor(isSelected ? ThemeManager.getThemeSecondColorRes() : R.color.cl_FF1B1B1B), SizeUtils.dp2px(16)));
            } else if (i == values.size() - 1) {
                v.setBackground(ViewHelper.INSTANCE.createRightRoundedDrawable(ColorUtils.getColor(isSelected ? ThemeManager.getThemeSecondColorRes() : R.color.cl_FF1B1B1B), SizeUtils.dp2px(16)));
            } else {
                v.setBackgroundColor(ColorUtils.getColor(isSelected ? ThemeManager.getThemeSecondColorRes() : R.color.cl_FF1B1B1B));
            }
            // A selected segment uses 14 sp bold text in the theme color, and an unselected one
            // uses 12 sp grey.
            textView.setTextSize(isSelected ? 14 : 12);
            ViewHelper.INSTANCE.setBoldText(isSelected, textView);
            textView.setTextColor(ColorUtils.getColor(isSelected ? ThemeManager.getThemeColorRes() : R.color.cl_FF828282));
        }
    }
    // 数据初始化
    public void setItems(int type, List<Integer> values) {
        // Null or empty input is ignored and leaves the current items in place.
        if (values == null || values.size() < 1)
            return;

        this.values.clear();
        this.values.addAll(values);

        // Each value goes into the segment at the same index, so the list must hold no more than
        // the three segments.
        for (int i = 0; i < this.values.size(); i++) {
            int value = this.values.get(i);
            itemContainers.get(i).setTag(value);
            itemTexts.get(i).setText(
                    StringResUtils.INSTANCE.getTranslatedString(
                            getItemTextRes(type, value)
                    )
            );
        }

        divider.setVisibility(this.values.size() >= 3 ? VISIBLE : GONE);
        itemContainers.get(2).setVisibility(this.values.size() >= 3 ? VISIBLE : GONE);

        // With two values, 47 dp of horizontal padding and no vertical padding are applied to the
        // container.
        if (values.size() <= 2){
            container.setPadding(SizeUtils.dp2px(47),0,SizeUtils.dp2px(47),0);
        } else {
            container.setPadding(containerPadding[0], containerPadding[1], containerPadding[2], containerPadding[3]);
        }

        // Selects the first value visually without notifying the listener.
        updateSelection(this.values.get(0));
    }

    public void setDataMode(List<Integer> values) {
        setItems(456, values);
    }
}
