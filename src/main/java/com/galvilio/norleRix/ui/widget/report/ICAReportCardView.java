package com.galvilio.norleRix.ui.widget.report;

import app.report.ReportBuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.report.ICAReportChartInfo;
import com.galvilio.norleRix.utils.report.ICAReportResult;

/**
 * One card of the weekly or monthly report for one value (app:reportValueType 0 duration,
 * 1 skip count, 2 fat burn, as ReportBuilder counts them): the total, the change against the
 * period before, and a bar per day or week scaled by the bar's percent.
 */
public class ICAReportCardView extends LinearLayout {
    private static final int BAR_MAX_HEIGHT_DP = 80;

    public final ReportBuilder themeHelper = ReportBuilder.getInstance();
    public int valueType;
    public TextView titleView;
    public TextView valueView;
    public TextView compareView;
    public LinearLayout chartLayout;

    public ICAReportCardView(@NonNull Context context) {
        this(context, null);
    }

    public ICAReportCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ICAReportCardView);
        this.valueType = a.getInt(R.styleable.ICAReportCardView_reportValueType, 0);
        a.recycle();
        setOrientation(VERTICAL);
        setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8.0f)));
        this.titleView = addText(14);
        this.valueView = addText(24);
        this.valueView.setTextColor(themeHelper.getColorPrimary());
        this.compareView = addText(12);
        this.chartLayout = new LinearLayout(context);
        this.chartLayout.setGravity(Gravity.BOTTOM);
        addView(this.chartLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView addText(int sizeSp) {
        TextView view = new TextView(getContext());
        view.setTextSize(sizeSp);
        addView(view);
        return view;
    }

    public void setData(Object data) {
        if (!(data instanceof ICAReportResult)) {
            return;
        }
        ICAReportResult result = (ICAReportResult) data;
        int dateType = result.getDateType();
        this.titleView.setText(valueType == 0 ? themeHelper.getDurationLabel(dateType)
                : valueType == 1 ? themeHelper.getSkipLabel(dateType) : themeHelper.getFatBurnLabel(dateType));
        this.valueView.setText(themeHelper.getValueText(result, valueType));
        // The change shows only when the period has a value to compare.
        boolean hasValue = themeHelper.hasValue(result, valueType);
        this.compareView.setVisibility(hasValue ? VISIBLE : GONE);
        if (hasValue) {
            boolean better = themeHelper.isComparedNonNegative(result, valueType);
            this.compareView.setText(themeHelper.getCompareLabel(better, dateType) + " " + themeHelper.getComparedValueText(result, valueType));
        }
        this.chartLayout.removeAllViews();
        for (ICAReportChartInfo info : themeHelper.getChartList(result, valueType)) {
            LinearLayout column = new LinearLayout(getContext());
            column.setOrientation(VERTICAL);
            column.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            View bar = new View(getContext());
            bar.setBackgroundColor(themeHelper.getColorPrimary());
            column.addView(bar, new LayoutParams(SizeUtils.dp2px(8), (int) (SizeUtils.dp2px(BAR_MAX_HEIGHT_DP) * info.getPercent())));
            TextView label = new TextView(getContext());
            label.setTextSize(10);
            // A week's dates ("Nov.8-Nov.14") on one line: smaller where a fifth of the width is too narrow.
            label.setMaxLines(1);
            label.setGravity(Gravity.CENTER_HORIZONTAL);
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(label, 6, 10, 1, TypedValue.COMPLEX_UNIT_SP);
            label.setText(info.getStrText());
            column.addView(label, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.chartLayout.addView(column, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
    }
}
