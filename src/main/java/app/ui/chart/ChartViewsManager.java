/*
 * Turns a list of integer samples from HrManager into a line chart drawn on an ICAFLineChart,
 * split into separate line segments. setupChart configures the axes, label formatters and touch
 * listeners on the chart. fillChartData2 then fetches axis limits, trims the input through
 * HrManager, and splits it into entry groups at -1 markers before calling renderChart. renderChart
 * turns each non-empty group into its own styled data set via buildDataSets and createLineDataSet
 * and sets the axis ranges and x extent. When no value passed the threshold, it shows the no-data
 * text instead. The fields axisLimits, entries and entryGroups are shared by these methods and by
 * the y-axis label formatter.
 */
package app.ui.chart;

import app.codec.HrManager;

import android.content.Context;
import android.text.TextUtils;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Utils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.ui.widget.data_detail.chart.views.ICAFLineChart;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;


public class ChartViewsManager {
    public static String TAG = "ChartViewsManager";
    /**
     * Filled from HrManager.getHrRange() in fillChartData2. renderChart reads indices 1 and 6 and
     * the y-axis formatter reads 1 to 6, so it must hold at least seven values before a render.
     */
    public int[] axisLimits;
    public Context context;
    public HrManager dataHelper;
    /**
     * Flat list of every plotted entry in order; renderChart uses it to pick the data or no-data
     * path and takes the last entry's x as the chart extent.
     */
    public List entries;
    /**
     * Segments of entries; each one becomes its own line data set, so no line is drawn across a -1
     * marker.
     */
    public List entryGroups;
    public ICAFLineChart chart = null;
    public int lineColor = ColorUtils.getColor(R.color.color_1986FF);
    /**
     * The trimmed input that fillChartData2 loops over; an entry's x is its index in this list,
     * not in the list passed in.
     */
    public List validValues = new ArrayList();

    public ChartViewsManager(ICAFLineChart iCAFLineChart, Context context) {
        this.entries = new ArrayList();
        this.entryGroups = new ArrayList();
        this.dataHelper = HrManager.getInstance();
        this.context = context;
        this.chart = iCAFLineChart;
    }

    // Only checks the tag and message; nothing is written out.
    public final void logIfNotEmpty(String tag, String message) {
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(message)) {
            return;
        }
    }

    public void clearData() {
        ICAFLineChart iCAFLineChart = this.chart;
        if (iCAFLineChart == null) {
            return;
        }
        iCAFLineChart.u(null, true);
    }

    public void fillChartData2(List list) {
        this.axisLimits = this.dataHelper.getHrRange();
        // All three lists are cleared first, so each call replaces the previous chart content
        // instead of appending to it.
        this.validValues.clear();
        this.entries.clear();
        this.entryGroups.clear();
        this.validValues.addAll(this.dataHelper.trimLeadingHr(list));
        logIfNotEmpty(TAG, "fillChartData() origin list size:" + list.size() + " valid50% list size" + this.validValues.size());
        for (int i = 0; i < this.validValues.size(); i++) {
            Integer num = (Integer) this.validValues.get(i);
            // A group is opened at index 0 and at every -1, so the add below always has a last
            // group. Example with axisLimits[1] = 60 and values [80, 90, -1, 100]: 80 and 90 go
            // into group one at x 0 and 1. The -1 opens group two but is below 60 and dropped. 100
            // lands in group two at x 3.
            if (i == 0) {
                this.entryGroups.add(new ArrayList());
            } else if (num.intValue() == -1) {
                this.entryGroups.add(new ArrayList());
            }
            // Values under axisLimits[1] are not plotted, but they still use up an x index, which
            // leaves a gap on the chart.
            if (num.intValue() >= this.axisLimits[1]) {
                Entry entry = new Entry(i, num.intValue());
                this.entries.add(entry);
                List groups = this.entryGroups;
                ((List) groups.get(groups.size() - 1)).add(entry);
            }
        }
        renderChart();
    }

    /**
     * Returns early without a context or chart; otherwise indexes axisLimits directly, so
     * fillChartData2 must have set it first.
     */
    public final void renderChart() {
        if (this.context == null || this.chart == null) {
            return;
        }
        this.chart.g0(0.0f, 0.0f);
        this.chart.setAutoScaleMinMaxEnabled(true);
        int[] limits = this.axisLimits;
        // limits[6] is passed as the first argument and limits[1] as the second.
        setAxisRange(limits[6], limits[1]);
        this.chart.setYRendererRangeColor(HrManager.getInstance().getZoneColors());
        ICAFLineChart iCAFLineChart = this.chart;
        StringResUtils stringResUtils = StringResUtils.INSTANCE;
        iCAFLineChart.setXRendererUnitText(stringResUtils.getTranslatedString(R.string.common_time_unit_S));
        if (this.entries != null && this.entries.size() > 0) {
            LineData lineData = new LineData(buildDataSets());
            this.chart.setData(lineData);
            this.chart.d0();
            // Example: if the last entry has x 119, x becomes 120. The x-axis then receives 0 and
            // 119.1, V gets 120, e0 gets 119 twice, and the renderer's A gets 120.
            int x = (int) (((Entry) this.entries.get(this.entries.size() - 1)).getX() + 1.0f);
            this.chart.getXAxis().N(0.0f);
            this.chart.getXAxis().M(((Entry) this.entries.get(this.entries.size() - 1)).getX() + 0.1f);
            this.chart.getXAxis().V(x, true);
            ICAFLineChart iCAFLineChart2 = this.chart;
            float f = x - 1;
            iCAFLineChart2.e0(f, f);
            logIfNotEmpty(TAG, "lineChart ScaleX:" + this.chart.getScaleX());
            this.chart.getICAFRenderer().A(x);
            this.chart.invalidate();
            return;
        }
        // No value reached the threshold, so i() is called and the translated no-data text is
        // shown instead of data.
        this.chart.i();
        this.chart.setNoDataText(stringResUtils.getTranslatedString(R.string.common_no_data));
        this.chart.invalidate();
    }

    /**
     * Styles one segment: empty label, cubic Bezier mode, and the line colour passed to both m0
     * and o0. Point labels show Y truncated to an int, so 72.9 shows as 72.
     */
    public final ILineDataSet createLineDataSet(List list) {
        LineDataSet lineDataSet = new LineDataSet(list, "");
        lineDataSet.x0(false);
        lineDataSet.E0(0.1f);
        lineDataSet.G0(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.m0(this.lineColor);
        lineDataSet.D0(1.5f);
        lineDataSet.y(false);
        lineDataSet.p0(10.0f);
        lineDataSet.o0(this.lineColor);
        lineDataSet.F0(false);
        lineDataSet.A0(true);
        // The gradient from ViewHelper is used only when Utils.s() is at least 18; otherwise B0 gets
        // the plain line colour.
        if (Utils.s() >= 18) {
            lineDataSet.C0(ViewHelper.INSTANCE.createShadowGradient(this.lineColor));
        } else {
            lineDataSet.B0(this.lineColor);
        }
        lineDataSet.B(new ValueFormatter() {
            @Override
            public String getPointLabel(Entry entry) {
                return String.valueOf((int) entry.getY());
            }
        });
        return lineDataSet;
    }

    /**
     * Skips null or empty groups, such as one opened by a -1 whose following values all fell under
     * the threshold, so LineData never gets an empty set.
     */
    public final List buildDataSets() {
        ArrayList arrayList = new ArrayList();
        for (List list : (List<List>) this.entryGroups) {
            if (list != null && list.size() > 0) {
                arrayList.add(createLineDataSet(list));
            }
        }
        return arrayList;
    }

    /**
     * d2 goes to the left axis's N and d to its M. The right axis then copies the left axis's s()
     * and r() results, so it always mirrors the left one.
     */
    public final void setAxisRange(double d, double d2) {
        this.chart.getAxisLeft().N((float) d2);
        this.chart.getAxisLeft().M((float) d);
        this.chart.getAxisRight().N(this.chart.getAxisLeft().s());
        this.chart.getAxisRight().M(this.chart.getAxisLeft().r());
    }

    /**
     * Does nothing without a context or chart. The formatters read their inputs when labels are
     * drawn, so the y-axis labels follow the latest axisLimits.
     */
    public void setupChart() {
        if (this.context == null || this.chart == null) {
            return;
        }
        this.chart.setNoDataTextColor(ColorUtils.getColor(R.color.bg_ff));
        this.chart.getDescription().g(false);
        this.chart.setDrawGridBackground(false);
        this.chart.setDrawBorders(false);
        this.chart.setBorderWidth(2.0f);
        this.chart.setTouchEnabled(true);
        this.chart.setDragEnabled(true);
        this.chart.setScaleEnabled(false);
        this.chart.setDoubleTapToZoomEnabled(false);
        this.chart.setHighlightPerDragEnabled(true);
        this.chart.setScaleX(1.0f);
        this.chart.setScaleY(1.0f);
        this.chart.setPinchZoom(true);
        this.chart.g(500, 500);
        this.chart.getLegend().K(Legend.LegendForm.NONE);
        int color = ColorUtils.getColor(R.color.line_33);
        int color2 = ColorUtils.getColor(R.color.t_21);
        this.chart.getXAxis().d0(XAxis.XAxisPosition.BOTTOM);
        this.chart.getXAxis().K(color2);
        this.chart.getXAxis().L(1.0f);
        this.chart.getXAxis().P(false);
        this.chart.getXAxis().S(color);
        this.chart.getXAxis().n(2.0f, 2.0f, 0.0f);
        this.chart.getXAxis().Q(true);
        this.chart.getXAxis().i(12.0f);
        this.chart.getXAxis().h(ColorUtils.getColor(R.color.separator_line_ff));
        this.chart.getXAxis().c0(true);
        this.chart.getXAxis().R(1.0f);
        // X values are truncated to int before CalcUtil.secondDisplayFormatTwoElement formats
        // them.
        this.chart.getXAxis().Y(new ValueFormatter() {
            @Override
            public String getFormattedValue(float f) {
                return com.galvilio.norleRix.utils.CalcUtil.INSTANCE.secondDisplayFormatTwoElement((int) f);
            }
        });
        this.chart.getAxisLeft().g(true);
        this.chart.getAxisRight().g(false);
        this.chart.getAxisLeft().P(true);
        this.chart.getAxisLeft().T(1.0f);
        this.chart.getAxisLeft().S(color);
        this.chart.getAxisLeft().n(SizeUtils.dp2px(2.0f), SizeUtils.dp2px(2.0f), 0.0f);
        this.chart.getAxisLeft().O(true);
        this.chart.getAxisLeft().K(color2);
        this.chart.getAxisLeft().L(2.0f);
        this.chart.getAxisLeft().i(12.0f);
        this.chart.getAxisLeft().h(ColorUtils.getColor(R.color.separator_line_ff));
        this.chart.getAxisLeft().o0(true);
        this.chart.getAxisLeft().k(15.0f);
        this.chart.getAxisLeft().V(6, true);
        this.chart.getAxisLeft().Y(new ValueFormatter() {
            @Override
            public String getFormattedValue(float f) {
                int i = (int) f;
                // A label comes from axisLimits[i + 1] only when the array has exactly seven
                // values and 0 <= i <= 5; otherwise it is "000". For example, 2.0 shows
                // axisLimits[3], and 6.0 falls back to "000".
                return (ChartViewsManager.this.axisLimits == null || ChartViewsManager.this.axisLimits.length != 7 || ChartViewsManager.this.axisLimits.length + (-1) <= i || i < 0) ? "000" : String.valueOf(ChartViewsManager.this.axisLimits[i + 1]);
            }
        });
        this.chart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onNothingSelected() {
                logIfNotEmpty(ChartViewsManager.TAG, "setOnChartValueSelectedListener onNothingSelected");
            }

            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                ICAFLineChart iCAFLineChart = ChartViewsManager.this.chart;
                // Passes the entry's x and y, the x() of the data set at the highlight's d()
                // index, and 500L to the chart's H method.
                iCAFLineChart.H(entry.getX(), entry.getY(), ((ILineDataSet) ((LineData) iCAFLineChart.getData()).f(highlight.d())).x(), 500L);
                logIfNotEmpty(ChartViewsManager.TAG, "setOnChartValueSelectedListener onValueSelected  X:" + entry.getX());
            }
        });
        this.chart.setMarker(null);
        this.chart.setOnMarkerClickListener(() -> {});
    }

    public void setHighlightPerTapEnabled(boolean z) {
        ICAFLineChart iCAFLineChart = this.chart;
        if (iCAFLineChart == null) {
            return;
        }
        iCAFLineChart.setHighlightPerTapEnabled(z);
    }

    public void setTouchEnabled(boolean z) {
        ICAFLineChart iCAFLineChart = this.chart;
        if (iCAFLineChart == null) {
            return;
        }
        iCAFLineChart.setTouchEnabled(z);
    }
}
