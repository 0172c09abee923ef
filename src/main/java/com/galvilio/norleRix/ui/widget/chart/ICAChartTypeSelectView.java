/*
 * Builds a header row of five tappable segments from an inflated layout, one segment per chart
 * type code. init collects the item layouts and labels and wires their clicks. initItems then tags
 * each layout with its type code and sets its label text. updateItemStyles colors each segment by
 * comparing its tag with the statistic type held by StatisticChartManager. A click does not change
 * that type itself; it only reports the type to the listener, and segments are restyled only when
 * refreshSelection or initItems runs.
 */
package com.galvilio.norleRix.ui.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.statistic.StatisticChartManager;

import app.theme.ThemeManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ICAChartTypeSelectView extends FrameLayout {
    /**
     * itemLayouts and itemLabels are parallel by index. initItems reads both by chartTypes index,
     * so each needs at least as many items as there are type codes.
     */
    public List<LinearLayoutCompat> itemLayouts = new ArrayList<>();
    public List<TextView> itemLabels = new ArrayList<>();
    public List<Integer> chartTypes = new ArrayList<>();
    public LinearLayoutCompat container;
    public OnChangeHeaderSelectListener headerSelectListener;
    /**
     * onItemClick compares against this reference, while updateItemStyles calls getInstance again.
     */
    public StatisticChartManager chartSetting = StatisticChartManager.getInstance();

    /**
     * Any code not listed here maps to R.string.none.
     */
    public final int getTypeLabelRes(int type) {
        switch (type) {
            case 6163:
                return R.string.day;
            case 6165:
                return R.string.week;
            case 6166:
                return R.string.month;
            case 6167:
                return R.string.year;
            case 6168:
                return R.string.total;
            default:
                return R.string.none;
        }
    }
    /**
     * This is a no-op hook that runs as the last step of init, after the items are tagged and
     * styled.
     */
    public void onLayoutReady(){

    }

    public ICAChartTypeSelectView(@NonNull Context context) {
        super(context);
        init(context, null);
    }

    public ICAChartTypeSelectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ICAChartTypeSelectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    public void setData(Object data) {

    }

    /**
     * The lists must be filled before initItems, which reads them by index. Click listeners can be
     * attached before the tags exist because tags are read only when a click happens.
     */
    public void init(Context context, @Nullable AttributeSet attrs) {

        View mainView = LayoutInflater.from(context).inflate(R.layout.ica_header_select_chart, this, true);
        itemLayouts.add(mainView.findViewById(R.id.view1));
        itemLayouts.add(mainView.findViewById(R.id.view2));
        itemLayouts.add(mainView.findViewById(R.id.view3));
        itemLayouts.add(mainView.findViewById(R.id.view4));
        itemLayouts.add(mainView.findViewById(R.id.view5));
        itemLabels.add(mainView.findViewById(R.id.label1));
        itemLabels.add(mainView.findViewById(R.id.label2));
        itemLabels.add(mainView.findViewById(R.id.label3));
        itemLabels.add(mainView.findViewById(R.id.label4));
        itemLabels.add(mainView.findViewById(R.id.label5));
        container = mainView.findViewById(R.id.container);
        for (int i = 0; i < itemLayouts.size(); i++) {
            itemLayouts.get(i).setOnClickListener(view -> {
                onItemClick(view);
            });

        }
        initItems();
        refreshSelection();
        onLayoutReady();
    }

    /**
     * Views without a tag are ignored. A tap on the type that is already current does nothing, and
     * nothing is reported when no listener is set.
     */
    public final void onItemClick(View view) {
        if (view.getTag() != null) {
            int type = (int) view.getTag();
            if (type != chartSetting.getStatisticType()) {
                if (headerSelectListener != null) {
                    headerSelectListener.onHeaderSelected(type);
                }
            }
        }
    }

    /**
     * The first segment gets a left-rounded background and the segment at the last chartTypes
     * index gets a right-rounded one, both with a 12 dp radius. The others get a plain color. A
     * layout with no tag counts as type 0. Text size is 13 when SpHelper reports Chinese and 11
     * otherwise.
     */
    public void updateItemStyles() {

        int statisticType = StatisticChartManager.getInstance().getStatisticType();
        for (int i = 0; i < itemLayouts.size(); i++) {
            LinearLayoutCompat itemLayout = itemLayouts.get(i);
            int itemType = itemLayout.getTag() == null ? 0 : (int) itemLayout.getTag();
            boolean isSelected = statisticType == itemType;
            TextView itemLabel = itemLabels.get(i);

            if (i == 0) {
                itemLayout.setBackground(ViewHelper.INSTANCE.createLeftRoundedDrawable(ColorUtils.getColor(isSelected ? ThemeManager.getThemeSecondColorRes() : R.color.themeBlackLightAlpha), SizeUtils.dp2px(12)));
            } else if (i == chartTypes.size() - 1) {
                itemLayout.setBackground(ViewHelper.INSTANCE.createRightRoundedDrawable(ColorUtils.getColor(isSelected ? ThemeManager.getThemeSecondColorRes() : R.color.themeBlackLightAlpha), SizeUtils.dp2px(12)));
            } else {
                itemLayout.setBackgroundColor(ColorUtils.getColor(isSelected ? ThemeManager.getThemeSecondColorRes() : R.color.themeBlackLightAlpha));
            }
            itemLabel.setTextColor(ColorUtils.getColor(isSelected ? ThemeManager.getThemeColorRes() : R.color.ica_colorThemeWhite));
            itemLabel.setTextSize(SpHelper.INSTANCE.isChinese() ? 13 : 11);


        }

    }

    public void refreshSelection() {
        updateItemStyles();
    }

    /**
     * chartTypes is cleared first so repeated calls do not grow it past the five layouts.
     */
    public void initItems() {
        chartTypes.clear();
        chartTypes.add(6163);
        chartTypes.add(6165);
        chartTypes.add(6166);
        chartTypes.add(6167);
        chartTypes.add(6168);
        for (int i = 0; i < chartTypes.size(); i++) {
            int type = chartTypes.get(i);
            itemLayouts.get(i).setTag(type);
            itemLabels.get(i).setText(StringResUtils.INSTANCE.getTranslatedString(getTypeLabelRes(type)));
        }
        updateItemStyles();

    }

    public void setOnChangeHeaderSelectListener(OnChangeHeaderSelectListener headerSelectListener) {
        this.headerSelectListener = headerSelectListener;
    }

    public interface OnChangeHeaderSelectListener {
        void onHeaderSelected(int type);

    }

}
