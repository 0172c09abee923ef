/*
 * Drives one speed line chart. setupChart turns off dragging and scaling. fillChartData3 either
 * hands an empty result to clearChart or builds a single line from the result's speeds and sets it
 * as new LineData, which replaces the line from any earlier call.
 */
package app.chart.speed;

import android.content.Context;

import app.theme.ThemeManager;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.galvilio.norleRix.ui.widget.data_detail.speed.view.ICAFSpeedLineChart;
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedResult;

import java.util.ArrayList;
import java.util.List;

/** Draws a session's speed curve (one point per speed sample) in the speed line chart. */
public class ChartSpeedViewsManager {
    public ICAFSpeedLineChart chart;
    public Context context;

    public ChartSpeedViewsManager(ICAFSpeedLineChart chart, Context context) {
        this.chart = chart;
        this.context = context;
    }

    public void setupChart() {
        chart.getDescription().g(false);
        chart.getLegend().g(false);
        chart.getAxisRight().g(false);
        chart.setDragEnabled(false);
        chart.setScaleEnabled(false);
    }

    public void clearChart() {
        chart.i();
    }

    public void setHighlightPerTapEnabled(boolean enable) {
        chart.setHighlightPerTapEnabled(enable);
    }

    public void setChartTouchEnabled(boolean enable) {
        chart.setTouchEnabled(enable);
    }

    /** Fills the chart with the result's speeds; an empty result clears it. */
    public void fillChartData3(SkipSpeedResult result) {
        // A null result or an empty speed list goes to clearChart, and the method returns before
        // any data set is built.
        if (result == null || result.getListSpeed().isEmpty()) {
            clearChart();
            return;
        }
        List<Entry> entries = new ArrayList<>();
        List<Integer> speeds = result.getListSpeed();
        // The x value is the sample's index and the y value is its speed, so speeds 120, 135, 128
        // give the points (0,120), (1,135), (2,128).
        for (int i = 0; i < speeds.size(); i++) {
            entries.add(new Entry(i, speeds.get(i)));
        }
        LineDataSet set = new LineDataSet(entries, "");
        set.m0(ThemeManager.getThemeColor());
        set.y(false);
        set.F0(false);
        set.G0(LineDataSet.Mode.CUBIC_BEZIER);
        // The one data set is wrapped in a new LineData, and setData replaces whatever the chart
        // showed before.
        List<ILineDataSet> sets = new ArrayList<>();
        sets.add(set);
        chart.setData(new LineData(sets));
    }
}
