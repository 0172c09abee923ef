/*
 * A toggle between two chart modes, drawn as a top and a bottom button, with a headline total for
 * the active mode. The active mode is not stored here. Every refresh reads the time limit from the
 * shared StatisticChartManager, where 9999 means count mode and any other value is drawn as
 * duration mode. This view never writes the limit itself, so its look changes only when
 * updateSelection runs again after the limit has changed. setData stores the chart info whose
 * totals fill the value text.
 */
package com.galvilio.norleRix.ui.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.statistic.StatisticChartManager;
import app.theme.ThemeManager;
import app.typeface.FontHolder;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo;

public class ICAChartModeSelectView extends RelativeLayout {
    
    public interface OnChartModeSelectListener {
        /**
         * Receives 9999 or 8888, the limit that belongs to the tapped button.
         */
        void onModeSelected(int limitValue);
    }
    
    public ICAChartModeSelectView(Context context) {
        super(context);
        initView(context, null);
    }

    public ICAChartModeSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAChartModeSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TextView titleText;
    public TextView skipCountLabel;
    public TextView durationLabel;
    public TextView valueText;
    public TextView hintText;
    public View totalButton;
    public View durationButton;
    public StatisticChartInfo chartInfo;
    public OnChartModeSelectListener modeSelectListener;
    public StatisticChartManager settings = StatisticChartManager.getInstance();

    /**
     * Recolors the value and hint text with the current theme color. It then redraws the selection
     * so the labels and button backgrounds pick up the new color too.
     */
    public void applyTextColors() {
        this.valueText.setTextColor(ThemeManager.getThemeColor());
        this.hintText.setTextColor(ThemeManager.getThemeColor());
        this.updateSelection();
    }

    public void initView(Context context, AttributeSet attrs) {
        int layoutId = 2131558959;
        View root = LayoutInflater.from(context).inflate(layoutId, this, true);
        
        this.titleText = root.findViewById(2131364199);
        this.totalButton = root.findViewById(2131364681);
        this.durationButton = root.findViewById(2131364680);
        this.skipCountLabel = root.findViewById(2131364197);
        this.durationLabel = root.findViewById(2131364196);
        this.valueText = root.findViewById(2131364201);
        this.hintText = root.findViewById(2131364200);
        
        FontHolder.Companion.setDinExp(this.valueText);
        
        this.totalButton.setOnClickListener(v -> {
            // Tapping the mode the manager already holds does nothing. If the limit is neither
            // value, both buttons report.
            if (this.settings.getTimeLimit() == 9999) return;
            if (this.modeSelectListener != null) {
                this.modeSelectListener.onModeSelected(9999);
            }
        });
        
        this.durationButton.setOnClickListener(v -> {
            if (this.settings.getTimeLimit() == 8888) return;
            if (this.modeSelectListener != null) {
                this.modeSelectListener.onModeSelected(8888);
            }
        });
        
        // Chinese text gets 13 sp and every other language gets 11 sp.
        float textSize = SpHelper.INSTANCE.isChineseLanguage() ? 13f : 11f;
        this.skipCountLabel.setTextSize(textSize);
        this.durationLabel.setTextSize(textSize);
        
        this.applyTextColors();
        this.updateLabels();
        this.updateSelection();
    }

    /**
     * Redraws everything that depends on the mode from the manager's limit: label colors and
     * boldness, both button backgrounds, the title and the hint, and finally the value.
     */
    public void updateSelection() {
        boolean isCountMode = this.settings.getTimeLimit() == 9999;
        
        if (isCountMode) {
            this.skipCountLabel.setTextColor(ThemeManager.getThemeColor());
            this.durationLabel.setTextColor(ColorUtils.getColor(2131100510));
        } else {
            this.skipCountLabel.setTextColor(ColorUtils.getColor(2131100510));
            this.durationLabel.setTextColor(ThemeManager.getThemeColor());
        }
        
        // The active button gets the theme's second color and the other button a fixed color. Both
        // have 8 dp corners, rounded on top for the count button and on the bottom for the
        // duration button.
        int totalBg = isCountMode ? ThemeManager.getThemeSecondColor() : ColorUtils.getColor(2131099842);
        this.totalButton.setBackground(ViewHelper.INSTANCE.createTopRoundedDrawable(totalBg, SizeUtils.dp2px(8f)));
        
        int durationBg = isCountMode ? ColorUtils.getColor(2131099842) : ThemeManager.getThemeSecondColor();
        this.durationButton.setBackground(ViewHelper.INSTANCE.createBottomRoundedDrawable(durationBg, SizeUtils.dp2px(8f)));
        
        StringResUtils stringUtils = StringResUtils.INSTANCE;
        int titleRes = isCountMode ? 2131951917 : 2131951918;
        this.titleText.setText(stringUtils.getTranslatedString(titleRes));
        
        int hintRes = isCountMode ? 2131952254 : 2131951915;
        String hintText = stringUtils.getTranslatedString(hintRes);
        this.hintText.setText(hintText);
        
        // The hint always shows in duration mode. In count mode it shows only for Simplified
        // Chinese.
        boolean showHint = SpHelper.INSTANCE.isSimplifiedChinese() || !isCountMode;
        this.hintText.setVisibility(showHint ? VISIBLE : GONE);
        
        ViewHelper vh = ViewHelper.INSTANCE;
        vh.setBoldText(isCountMode, this.skipCountLabel);
        vh.setBoldText(!isCountMode, this.durationLabel);
        
        this.updateValueText();
    }

    /**
     * Shows "--" when there is no chart info or the relevant total is zero or less. A count is
     * shown as it is, so 1250 becomes "1250". A duration is first passed through
     * StatisticChartManager.toMinutesRoundUp.
     */
    public final void updateValueText() {
        boolean isCountMode = this.settings.getTimeLimit() == 9999;
        
        int totalCount = 0;
        int totalDuration = 0;
        
        if (this.chartInfo != null) {
            totalCount = this.chartInfo.getTotalSkipCount();
            totalDuration = this.chartInfo.getTotalDuration();
        }
        
        if (isCountMode) {
            String value = totalCount > 0 ? String.valueOf(totalCount) : "--";
            this.valueText.setText(value);
        } else {
            String value = totalDuration > 0 
                ? String.valueOf(StatisticChartManager.toMinutesRoundUp(totalDuration)) 
                : "--";
            this.valueText.setText(value);
        }
    }

    public void updateLabels() {
        StringResUtils stringUtils = StringResUtils.INSTANCE;
        
        String countLabel = stringUtils.getTranslatedString(2131951913);
        this.skipCountLabel.setText(countLabel);
        
        String durationLabel = stringUtils.getTranslatedString(2131951914);
        this.durationLabel.setText(durationLabel);
    }

    public void setOnChartModeSelectListener(OnChartModeSelectListener listener) {
        this.modeSelectListener = listener;
    }

    /**
     * Any input other than a StatisticChartInfo clears the stored info, so the value falls back to
     * "--".
     */
    public void setData(Object data) {
        if (data instanceof StatisticChartInfo) {
            this.chartInfo = (StatisticChartInfo) data;
        } else {
            this.chartInfo = null;
        }
        this.updateSelection();
    }
}
