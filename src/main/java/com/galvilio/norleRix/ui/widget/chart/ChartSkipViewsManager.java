/*
 * Turns a list of statistic records into bar entries and keeps the bar chart's setup, x-axis
 * labels and highlight stepping in one place. setupChart installs the selection listener and the
 * x-axis label formatter once. loadData then rebuilds barEntries from the records and calls
 * renderChart, which wraps them in a data set and hands it to the chart. The formatter reads
 * statisticList and chartType each time a label is drawn, so loadData updates both together.
 * skipHighlight is set by each render and cleared by the next selection callback.
 */
package com.galvilio.norleRix.ui.widget.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;

import app.statistic.StatisticChartManager;

import app.theme.ThemeManager;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.model.GradientColor;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.ui.widget.data_detail.chart.views.bar.ICAFBarChart;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

public class ChartSkipViewsManager {
    public static String TAG = "ChartSkipViewsManager";
    /**
     * Receives the selected bar's x as an int, or -1 when a render finds no entries.
     */
    public ICAChartSkipView.OnValueSelectedListener selectionListener;
    public Context context;
    /**
     * Holds a copy of the records from the last loadData; the formatter reads it by x value, so
     * record i always matches the entry whose x is i.
     */
    public List<StatisticChartInfo> statisticList = new ArrayList<>();
    public ICAFBarChart chart;
    public int chartType;
    public int themeColor = ThemeManager.getThemeSecondColor();
    public int accentColor = ColorUtils.getColor(R.color.ica_colorThemeBlack);
    /**
     * Holds one entry per record, with x equal to the record's list position; every loadData
     * rebuilds it.
     */
    public ArrayList<BarEntry> barEntries = new ArrayList<>();
    /**
     * Stays -1 until the first loadData, then keeps the value code that call used.
     */
    public int valueType = -1;
    public int labelCount = 6; // 显示数量
    /**
     * The language is read once when the manager is created and is not read again. The formatter
     * passes it to TimeConverter as the format argument.
     */
    public String dateFormat = SpHelper.INSTANCE.getLanguage();
    /**
     * Keeps the last highlight from the selection callback so onNothingSelected can pass it back
     * to the chart.
     */
    public Highlight selectedHighlight;
    public boolean skipHighlight;

    public ChartSkipViewsManager(@NotNull ICAFBarChart chart, Context context) {
        this.context = context;
        this.chart = chart;

    }

    /**
     * Both lists are cleared first, so each call replaces the previous data rather than appending
     * to it. Example: three records with valueType 9999 give entries (0, skip0), (1, skip1) and
     * (2, skip2). With 8888 the y values are durations converted by
     * StatisticChartManager.toMinutesRoundUp.
     */
    public void loadData(List<StatisticChartInfo> list, int valueType, int chartType, boolean refresh) {
        statisticList.clear();
        statisticList.addAll(list);
        barEntries.clear();

        for (int i = 0; i < list.size(); i++) {
            StatisticChartInfo info = list.get(i);
            // For any valueType other than the two handled codes, the value stays 0, so every bar
            // is flat.
            float value = 0.0f;
            // 9999: skip count, 8888: duration
            if (valueType == 9999) {
                value = info.getTotalSkipCount();
            } else if (valueType == 8888) {
                value = StatisticChartManager.toMinutesRoundUp(info.getTotalDuration());
            }
            // x is the list index, which both the label formatter and findEntryIndex depend on.
            BarEntry entry = new BarEntry(i, value);
            barEntries.add(entry);
        }
        this.valueType = valueType;
        this.chartType = chartType;

        renderChart(refresh);
    }

    /**
     * Does nothing without a context or a chart. The gradient and highlight colors are set on a
     * new data set on every call.
     */
    public final void renderChart(boolean refresh) {

        if (context == null) {
            return;
        }
        if (chart == null) {
            return;
        }

        // This is set before setData, so the first selection callback after this render only
        // clears the flag and skips the chart's H call.
        skipHighlight = true;
        int dataSize = barEntries.size();
        BarDataSet set1 = new BarDataSet(barEntries, "");

        BarData data = new BarData(set1);
        int color = ColorUtils.getColor(R.color.ica_colorThemeBlack);
        // Builds the bar gradient from the same color, once through ViewHelper.withAlpha at 0.3
        // and once at full strength.
        int alphaColor = ViewHelper.INSTANCE.withAlpha(0.3f, color);

        List<GradientColor> drawableList = new ArrayList<>();
        drawableList.add(new GradientColor(alphaColor,
                color));
        set1.n0(drawableList);
        set1.w0(ThemeManager.getThemeHelpColor());
        set1.A0(0xFF);
        int highlightThemeColor = ThemeManager.getThemeHelpColor();

        // The highlight gradient follows the same pattern, but uses the theme help color.
        GradientColor drawable = new GradientColor(ViewHelper.INSTANCE.withAlpha(0.3f, highlightThemeColor),
                highlightThemeColor);
        chart.setGradientColorHighlight(drawable);
        data.u(false);

        // With no entries, the chart's data is set to null and redrawn with the no-data text. The
        // listener gets -1, which is never a valid bar index.
        if (dataSize <= 0) {
            chart.setNoDataText(StringResUtils.INSTANCE.getTranslatedString(R.string.ica_no_chart_data));
            chart.setData(null);
            chart.invalidate();
            if (selectionListener != null) {
                selectionListener.onValueSelected(-1);
            }
            return;
        } else {
            data.w(0.5f);
            chart.setData(data);
            chart.e0(1, labelCount);
            chart.invalidate();
        }

        // Runs only when the caller asks for a refresh. The last index is passed as an x value,
        // which works because x equals the index. The delayed call uses a Handler bound to the
        // calling thread's Looper, so this path must run on a thread that has one, such as the
        // main thread.
        if (refresh) {
            if (barEntries != null && barEntries.size() > 0) {
                chart.r(barEntries.size() - 1, 0);

                new Handler().postDelayed(() -> {
                    scrollToLastEntry();
                }, 200L);
            }
        }
    }

    /**
     * Does a linear search for an exact float match and returns 0 when nothing matches, which
     * looks the same as a match on the first entry. Example: with entries at x 0 to 4, x 3.0 gives
     * 3 and x 2.5 gives 0.
     */
    public final int findEntryIndex(float x) {
        for (int i = 0; i < barEntries.size(); i++) {
            BarEntry entry = barEntries.get(i);
            if (entry.getX() == x) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Guards against an empty list and passes the last index to the chart.
     */
    public final void scrollToLastEntry() {
        if (barEntries != null && barEntries.size() > 0) {
            chart.a0(barEntries.size() - 1);
        }
    }

    /**
     * With a current highlight, the selection moves one index (isLeft decreases it); with none,
     * the target is the last entry with no step. The result is clamped to the valid range.
     * Example: with 5 entries and the highlight at x 0, isLeft gives -1, which is clamped to 0.
     * With no highlight, the target is index 4.
     */
    public final void moveHighlight(boolean isLeft) {
        if (chart == null) {
            return;
        }
        if (barEntries == null) {
            return;
        }
        if (barEntries.size() <= 0) {
            return;
        }
        // Only the first highlight is used, even when the chart reports several.
        Highlight[] highlights = chart.getHighlighted();
        boolean hasSelect = highlights != null && highlights.length > 0;
        float selectedX;
        if (hasSelect) {
            selectedX = highlights[0].h();
        } else {
            selectedX = barEntries.get(barEntries.size() - 1).getX();
        }
        int selectedIndex = findEntryIndex(selectedX);
        int resultIndex;
        if (hasSelect) {
            if (isLeft) {
                resultIndex = selectedIndex - 1;
            } else {
                resultIndex = selectedIndex + 1;
            }

        } else {
            resultIndex = selectedIndex;
        }
        if (resultIndex < 0) {
            resultIndex = 0;
        } else if (resultIndex > barEntries.size() - 1) {
            resultIndex = barEntries.size() - 1;
        }
        Entry entry = barEntries.get(resultIndex);
        // Hands the chart the same (x, 0) pair that renderChart uses when it refreshes.
        chart.r(entry.getX(), 0);

    }

    /**
     * Passes true, so the selection moves toward the lower index. highlightPrevious moves toward
     * the higher one.
     */
    public void highlightNext() {
        moveHighlight(true);

    }

    public void highlightPrevious() {
        moveHighlight(false);

    }

    /**
     * Returns early without a context or chart. The listener and the formatter read the manager's
     * fields when they are called, so later loadData calls show up without running setup again.
     */
    public void setupChart() {
        if (context == null) {
            return;
        }
        if (chart == null) {
            return;
        }
        chart.getDescription().g(false);

        chart.getXAxis().P(false);
        chart.getAxisLeft().P(true);
        chart.getAxisLeft().O(false);
        chart.getXAxis().Q(true);

        chart.getAxisRight().P(false); // 移除右边轴的网格线
        chart.getAxisRight().g(false); // 隐藏右边轴

        chart.setHighlightPerDragEnabled(true);
        chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(Entry e, Highlight h) {
                selectedHighlight = h;
                LogHelper.INSTANCE.logInfo(TAG, "OnChartValueSelectedListener onValueSelected() entry:" + e.toString());
                // The float x is truncated to the bar index that is passed to selectionListener.
                int x = (int) e.getX();
                if (selectionListener != null) {
                    selectionListener.onValueSelected(x);
                }
                // The first callback after a render only clears the flag. Later callbacks also
                // pass the entry and its data set's value to the chart with a 300 ms argument.
                if (skipHighlight) {
                    skipHighlight = false;
                } else {
                    chart.H(e.getX(), e.getY(),
                            chart.getData().f(h.d()).x(), 300L);
                }
            }

            @Override
            public void onNothingSelected() {
                // Hands the last stored highlight back to the chart; nothing is passed back before
                // the first selection.
                if (selectedHighlight != null) {
                    chart.t(selectedHighlight);
                }
                LogHelper.INSTANCE.logInfo(TAG, "OnChartValueSelectedListener onNothingSelected()");

            }
        });

        chart.getXAxis().K(ColorUtils.getColor(R.color.ica_colorLightGray));
        chart.getXAxis().L(1.0f);

        chart.getAxisLeft().S(ColorUtils.getColor(R.color.ica_colorGridLineTheme));
        chart.getAxisLeft().T(1.0f);
        float dp2EntryY = SizeUtils.dp2px(2);

        chart.getAxisLeft().n(dp2EntryY, dp2EntryY, 0);


        chart.getXAxis().Q(true);


        chart.getXAxis().O(true);
        chart.getXAxis().d0(XAxis.XAxisPosition.BOTTOM);
        chart.getXAxis().R(1.0f);
        chart.getXAxis().h(ColorUtils.getColor(R.color.ica_colorGray));
        chart.getXAxis().j(Typeface.DEFAULT_BOLD);
        chart.getXAxis().i(9.0f);
        chart.getXAxis().l(9.0f);
        chart.setHighTextColor(ThemeManager.getThemeColor());
        chart.setHighTextSize(10.2f);


        // The axis value is truncated to an index into statisticList, and out-of-range values get
        // an empty label. Example: with 5 records, 2.0 shows record 2 and 5.0 shows "".
        chart.getXAxis().Y(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {
                int index = (int) value;

                if (index < 0 || index > statisticList.size() - 1) {
                    return "";
                }
                StatisticChartInfo info = statisticList.get(index);
                String resultText = "";
                // Any chartType without a case here, 6168 included, gives an empty label.
                switch (chartType) {
                    case 6163:
                        resultText = TimeConverter.INSTANCE.formatMonthDay(info.getTime(), dateFormat);
                        break;
                    case 6165:
                        resultText = TimeConverter.INSTANCE.formatWeekRange(info.getTime(), dateFormat);
                        break;
                    case 6166:
                        resultText = TimeConverter.INSTANCE.formatMonthYear(info.getTime(), dateFormat);
                        break;
                    case 6167:
                        resultText = info.getKey();
                        break;
                }
                return resultText;
            }

        });

        chart.setScaleEnabled(false);
        Legend legend = chart.getLegend();
        legend.K(Legend.LegendForm.NONE);

        chart.setFitBars(true);

        chart.g(500, 500);

        chart.getAxisLeft().N(0);
        chart.getAxisLeft().Q(false);
        chart.getXAxis().i(10f);
        chart.setNoDataTextColor(Color.BLACK);

    }

    /**
     * Ignored when no chart is attached.
     */
    public void setChartTouchEnabled(boolean enable) {
        if (chart == null) {
            return;
        }
        chart.setTouchEnabled(enable);
    }

    public void setSelectionListener(ICAChartSkipView.OnValueSelectedListener valueSelectedListener) {
        this.selectionListener = valueSelectedListener;
    }
}
