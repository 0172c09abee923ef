package com.galvilio.norleRix.ui.widget.report;

import app.report.ReportBuilder;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

/**
 * The Mine tab's entry to the last week's or last month's report (app:reportDateType 33333 week,
 * 66666 month, as ReportBuilder marks reports): its title and, after updateValue, the dates of
 * the period that report covers.
 */
public class ICAReportButtonView extends LinearLayout {
    public final ReportBuilder themeHelper = ReportBuilder.getInstance();
    public int dateType;
    public TextView titleView;
    public TextView valueView;

    public ICAReportButtonView(@NonNull Context context) {
        this(context, null);
    }

    public ICAReportButtonView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ICAReportButtonView);
        this.dateType = a.getInt(R.styleable.ICAReportButtonView_reportDateType, 33333);
        a.recycle();
        setOrientation(VERTICAL);
        int padding = SizeUtils.dp2px(12.0f);
        setPadding(padding, padding, padding, padding);
        setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8.0f)));
        this.titleView = new TextView(context);
        this.titleView.setTextSize(14);
        this.titleView.setText(StringResUtils.INSTANCE.getTranslatedString(dateType == 33333 ? R.string.report_button_weekly : R.string.report_button_monthly));
        addView(this.titleView);
        this.valueView = new TextView(context);
        this.valueView.setTextSize(12);
        this.valueView.setTextColor(themeHelper.getColorPrimary());
        addView(this.valueView);
    }

    /** Shows the dates of the period the button's report covers, which move on as time passes. */
    public void updateValue() {
        int start = dateType == 33333 ? themeHelper.getLastWeekStart() : themeHelper.getLastMonthStart();
        this.valueView.setText(themeHelper.getDateText(dateType, start));
    }
}
