package chart;

import com.github.mikephil.charting.data.Entry;

import highlight.ChartHighlight;

/**
 * Receives chart value selection and the clearing of a selection.
 */
public interface ChartListener {
    void onValueSelected(Entry e, ChartHighlight h);

    void onNothingSelected();
}
