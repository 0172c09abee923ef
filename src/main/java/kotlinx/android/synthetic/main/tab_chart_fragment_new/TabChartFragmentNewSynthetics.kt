// The kotlin-android-extensions synthetic properties of layout tab_chart_fragment_new, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.tab_chart_fragment_new

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.chart.ICAChartTypeSelectView

/**
 * Reaches the views of layout tab_chart_fragment_new through requireView() and findViewById on
 * each read. Any read before the fragment's view is created or after onDestroyView throws
 * IllegalStateException.
 */
val Fragment.cl_root: ConstraintLayout get() = requireView().findViewById(R.id.cl_root)
val Fragment.rcy_chart: RecyclerView get() = requireView().findViewById(R.id.rcy_chart)
val Fragment.v_chart_type_select: ICAChartTypeSelectView get() = requireView().findViewById(R.id.v_chart_type_select)
