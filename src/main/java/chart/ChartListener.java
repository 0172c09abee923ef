/*
 * Callback pair for chart selection: a picked entry with its highlight, or no selection.
 */
package chart;

import com.github.mikephil.charting.data.Entry;

import com.github.mikephil.charting.highlight.Highlight;

public interface ChartListener {
    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
