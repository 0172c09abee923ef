// The kotlin-android-extensions synthetic properties of layout layout_chart_header_new, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.layout_chart_header_new.view

import android.view.View
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.chart.ICAChartBestTotalLayout
import com.galvilio.norleRix.ui.widget.chart.ICAChartModeSelectView
import com.galvilio.norleRix.ui.widget.chart.ICAChartSkipView
import com.galvilio.norleRix.ui.widget.chart.ICAChartTotalView

/**
 * Adds typed lookups for the four chart views of layout layout_chart_header_new to a View,
 * searching the receiver and its descendants with findViewById on every read. The found view is
 * cast to the chart widget class declared for each property.
 */
val View.view_chart_bar: ICAChartSkipView get() = findViewById(R.id.view_chart_bar)
val View.view_chart_best: ICAChartBestTotalLayout get() = findViewById(R.id.view_chart_best)
val View.view_chart_mode_select: ICAChartModeSelectView get() = findViewById(R.id.view_chart_mode_select)
val View.view_chart_total: ICAChartTotalView get() = findViewById(R.id.view_chart_total)
