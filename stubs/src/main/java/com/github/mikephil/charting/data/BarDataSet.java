// Stand-in for MPAndroidChart (not served here): bars and their colours, under the short names
// the app calls (n0 the gradients, w0 the highlight colour, A0 its alpha).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.model.GradientColor;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet extends DataSet<BarEntry> {
    private List<GradientColor> gradientColors = new ArrayList<>();
    private int highLightColor = 0xFF000000;
    private int highLightAlpha = 120;

    public BarDataSet(List<BarEntry> entries, String label) {
        super(entries, label);
    }

    public List<BarEntry> getEntriesOfBars() { return entries; }
    public List<GradientColor> getGradientColors() { return gradientColors; }
    public int getHighLightColor() { return highLightColor; }
    public int getHighLightAlpha() { return highLightAlpha; }

    /** Gradients, one per bar in turn. */
    public void n0(List<GradientColor> colors) { gradientColors = colors == null ? new ArrayList<>() : colors; }
    /** Highlight colour. */
    public void w0(int color) { highLightColor = color; }
    /** Highlight alpha, 0 to 255. */
    public void A0(int alpha) { highLightAlpha = alpha; }
}
