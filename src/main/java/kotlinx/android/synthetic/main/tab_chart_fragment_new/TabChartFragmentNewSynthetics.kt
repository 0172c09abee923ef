// The kotlin-android-extensions synthetic properties of layout tab_chart_fragment_new, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.tab_chart_fragment_new

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.chart.ICAChartModeSelectView
import com.galvilio.norleRix.ui.widget.chart.ICAChartTotalView
import com.galvilio.norleRix.ui.widget.chart.ICAChartTypeSelectView

val Fragment.rcy_chart: RecyclerView get() = requireView().findViewById(R.id.rcy_chart)
val Fragment.v_chart_type_select: ICAChartTypeSelectView get() = requireView().findViewById(R.id.v_chart_type_select)
val Fragment.view_chart_mode_select: ICAChartModeSelectView get() = requireView().findViewById(R.id.view_chart_mode_select)
val Fragment.view_chart_total: ICAChartTotalView get() = requireView().findViewById(R.id.view_chart_total)
