// Stand-in for MPAndroidChart (not served here): a line data set as the chart reads it; x() is
// the axis it is plotted against.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
    List<Entry> getEntries();

    YAxis.AxisDependency x();
}
