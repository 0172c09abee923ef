// Stand-in for MPAndroidChart (not served here): the data sets of a chart and their range, under
// the short names the app calls.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public abstract class ChartData<T> {
    protected final List<T> dataSets;

    public ChartData(List<T> dataSets) {
        this.dataSets = dataSets == null ? new ArrayList<T>() : dataSets;
    }

    public List<T> getDataSets() { return dataSets; }
    public int getDataSetCount() { return dataSets.size(); }

    /** The set at that index, or null. */
    public T f(int index) { return index >= 0 && index < dataSets.size() ? dataSets.get(index) : null; }

    /** Value labels on or off for every set. */
    public void u(boolean enabled) { for (T set : dataSets) ((DataSet<?>) set).y(enabled); }

    public int getEntryCount() {
        int n = 0;
        for (T set : dataSets) n += ((DataSet<?>) set).entries.size();
        return n;
    }

    private float bound(boolean x, boolean max) {
        float v = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (T t : dataSets) {
            DataSet<?> set = (DataSet<?>) t;
            if (set.entries.isEmpty()) continue;
            float s = x ? (max ? set.getXMax() : set.getXMin()) : (max ? set.getYMax() : set.getYMin());
            v = max ? Math.max(v, s) : Math.min(v, s);
        }
        return v == Float.MAX_VALUE || v == -Float.MAX_VALUE ? 0f : v;
    }

    public float getXMin() { return bound(true, false); }
    public float getXMax() { return bound(true, true); }
    public float getYMin() { return bound(false, false); }
    public float getYMax() { return bound(false, true); }
}
