// Stand-in for MPAndroidChart (not served here): a list of entries with a colour and value-label
// style, under the short names the app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public abstract class DataSet<T extends Entry> {
    protected final List<T> entries;
    protected final String label;
    protected int color = Color.rgb(140, 234, 255);
    protected boolean drawValues = true;
    protected float valueTextSize = Utils.e(17f);
    protected int valueTextColor = Color.BLACK;
    protected ValueFormatter valueFormatter = new ValueFormatter();
    protected YAxis.AxisDependency axisDependency = YAxis.AxisDependency.LEFT;

    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
        this.label = label;
    }

    @SuppressWarnings("unchecked")
    public List<Entry> getEntries() { return (List<Entry>) entries; }

    public float getXMin() { float m = Float.MAX_VALUE; for (T e : entries) m = Math.min(m, e.getX()); return m; }
    public float getXMax() { float m = -Float.MAX_VALUE; for (T e : entries) m = Math.max(m, e.getX()); return m; }
    public float getYMin() { float m = Float.MAX_VALUE; for (T e : entries) m = Math.min(m, e.getY()); return m; }
    public float getYMax() { float m = -Float.MAX_VALUE; for (T e : entries) m = Math.max(m, e.getY()); return m; }

    public int getColor() { return color; }
    public boolean isDrawValuesEnabled() { return drawValues; }
    public float getValueTextSize() { return valueTextSize; }
    public int getValueTextColor() { return valueTextColor; }
    public ValueFormatter getValueFormatter() { return valueFormatter; }

    /** The axis the set is plotted against. */
    public YAxis.AxisDependency x() { return axisDependency; }
    /** Sets the value formatter. */
    public void B(ValueFormatter formatter) { valueFormatter = formatter == null ? new ValueFormatter() : formatter; }
    /** Sets the colour. */
    public void m0(int color) { this.color = color; }
    /** Sets the value text colour. */
    public void o0(int color) { valueTextColor = color; }
    /** Sets the value text size in dp. */
    public void p0(float size) { valueTextSize = Utils.e(size); }
    /** Draws the values or not. */
    public void y(boolean enabled) { drawValues = enabled; }
}
