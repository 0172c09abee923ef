// The kotlin-android-extensions synthetic properties of layout fragment_device_new, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.fragment_device_new

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import androidx.core.widget.NestedScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.report.ICAReportButtonView
import com.galvilio.norleRix.ui.widget.statistic.StatisticTotalLayout

/**
 * Gives a Fragment typed access to the views of layout fragment_device_new, found under the
 * fragment's root view through requireView(). Every property repeats requireView() and a
 * findViewById search on each read and caches nothing, so code that touches one view many times
 * can hold it in a local. requireView() throws IllegalStateException when the fragment has no
 * view, so none of these may be read before onCreateView has returned its view or after
 * onDestroyView.
 */
val Fragment.iv_bg_top: ImageView get() = requireView().findViewById(R.id.iv_bg_top)
val Fragment.iv_device_ble_add: ImageView get() = requireView().findViewById(R.id.iv_device_ble_add)
val Fragment.iv_device_ble_icon: ImageView get() = requireView().findViewById(R.id.iv_device_ble_icon)
val Fragment.iv_device_skip_add: ImageView get() = requireView().findViewById(R.id.iv_device_skip_add)
val Fragment.iv_device_skip_icon: ImageView get() = requireView().findViewById(R.id.iv_device_skip_icon)
val Fragment.iv_mine_avatar: ImageView get() = requireView().findViewById(R.id.iv_mine_avatar)
val Fragment.iv_mine_go: ImageView get() = requireView().findViewById(R.id.iv_mine_go)
val Fragment.iv_mine_setting: ImageView get() = requireView().findViewById(R.id.iv_mine_setting)
val Fragment.iv_mine_sex: ImageView get() = requireView().findViewById(R.id.iv_mine_sex)
val Fragment.iv_mine_suspend_setting: ImageView get() = requireView().findViewById(R.id.iv_mine_suspend_setting)
val Fragment.iv_mine_suspend_watch_scan: ImageView get() = requireView().findViewById(R.id.iv_mine_suspend_watch_scan)
val Fragment.iv_mine_watch_scan: ImageView get() = requireView().findViewById(R.id.iv_mine_watch_scan)
/**
 * Containers are typed exactly LinearLayout or RelativeLayout, so a view under the id that is not
 * of that class fails the cast when it is read.
 */
val Fragment.ll_bottom: LinearLayout get() = requireView().findViewById(R.id.ll_bottom)
val Fragment.ll_device_ble: LinearLayout get() = requireView().findViewById(R.id.ll_device_ble)
val Fragment.ll_device_ble_add: LinearLayout get() = requireView().findViewById(R.id.ll_device_ble_add)
val Fragment.ll_device_skip: LinearLayout get() = requireView().findViewById(R.id.ll_device_skip)
val Fragment.ll_device_skip_add: LinearLayout get() = requireView().findViewById(R.id.ll_device_skip_add)
/**
 * ll_mine_suspend_header and ll_mine_suspend_header_inside are distinct ids, and each is looked up
 * from the fragment's root, not from the other.
 */
val Fragment.ll_mine_suspend_header: LinearLayout get() = requireView().findViewById(R.id.ll_mine_suspend_header)
val Fragment.ll_mine_suspend_header_inside: LinearLayout get() = requireView().findViewById(R.id.ll_mine_suspend_header_inside)
val Fragment.ll_mine_user: LinearLayout get() = requireView().findViewById(R.id.ll_mine_user)
val Fragment.pb_device_mgr: ProgressBar get() = requireView().findViewById(R.id.pb_device_mgr)
/**
 * rcy_device_ble and rcy_device_skip are two separate RecyclerViews. Each needs its own adapter
 * and layout manager, set through the view that is returned.
 */
val Fragment.rcy_device_ble: RecyclerView get() = requireView().findViewById(R.id.rcy_device_ble)
val Fragment.rcy_device_skip: RecyclerView get() = requireView().findViewById(R.id.rcy_device_skip)
val Fragment.rl_device_ble: RelativeLayout get() = requireView().findViewById(R.id.rl_device_ble)
val Fragment.rl_device_skip: RelativeLayout get() = requireView().findViewById(R.id.rl_device_skip)
/**
 * sv_mine is the androidx NestedScrollView, not android.widget.ScrollView. The read casts to the
 * androidx class, so the layout's view must be of that class.
 */
val Fragment.sv_mine: NestedScrollView get() = requireView().findViewById(R.id.sv_mine)
val Fragment.tv_device_ble: TextView get() = requireView().findViewById(R.id.tv_device_ble)
val Fragment.tv_device_ble_add: TextView get() = requireView().findViewById(R.id.tv_device_ble_add)
val Fragment.tv_device_ble_nothing: TextView get() = requireView().findViewById(R.id.tv_device_ble_nothing)
val Fragment.tv_device_skip: TextView get() = requireView().findViewById(R.id.tv_device_skip)
val Fragment.tv_device_skip_add: TextView get() = requireView().findViewById(R.id.tv_device_skip_add)
val Fragment.tv_device_skip_nothing: TextView get() = requireView().findViewById(R.id.tv_device_skip_nothing)
val Fragment.tv_mine_account: TextView get() = requireView().findViewById(R.id.tv_mine_account)
val Fragment.tv_mine_name: TextView get() = requireView().findViewById(R.id.tv_mine_name)
/**
 * v_statistic_total_layout and the two report buttons are app widget classes, and the cast to them
 * happens at each read.
 */
val Fragment.v_statistic_total_layout: StatisticTotalLayout get() = requireView().findViewById(R.id.v_statistic_total_layout)
/**
 * v_status_gap is typed plain View, so only View members are reachable without a further cast.
 */
val Fragment.v_status_gap: View get() = requireView().findViewById(R.id.v_status_gap)
/**
 * The weekly and monthly buttons share one class but have distinct ids, so each property finds a
 * different instance.
 */
val Fragment.view_report_button_monthly: ICAReportButtonView get() = requireView().findViewById(R.id.view_report_button_monthly)
val Fragment.view_report_button_weekly: ICAReportButtonView get() = requireView().findViewById(R.id.view_report_button_weekly)
