// The kotlin-android-extensions synthetic properties of layout activity_skip_s2_training_skip, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_skip_s2_training_skip

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.drawerlayout.widget.DrawerLayout
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.skip.ICASkipHeartView
import com.galvilio.norleRix.ui.widget.skip.ICATrainCycleProgressBar
import com.galvilio.norleRix.ui.widget.skip.ICATrainHorizontalProgressBar

/**
 * Typed views of the activity_skip_s2_training_skip layout. Each getter runs findViewById on every
 * read and casts the result to the declared type, so the class inflated under each id must be that
 * type or a subclass. Several ids here (iv_back, iv_right, tv_title) are declared with AppCompat
 * types, unlike the plain ImageView and TextView of the same names in other packages.
 */
val Activity.drawer_layout: DrawerLayout get() = findViewById(R.id.drawer_layout)
/**
 * Typed as AppCompatImageView; a plain ImageView under this id would fail the cast.
 */
val Activity.iv_back: AppCompatImageView get() = findViewById(R.id.iv_back)
val Activity.iv_bg_skip_bottom: ImageView get() = findViewById(R.id.iv_bg_skip_bottom)
val Activity.iv_bg_skip_top: ImageView get() = findViewById(R.id.iv_bg_skip_top)
val Activity.iv_bluetooth: AppCompatImageView get() = findViewById(R.id.iv_bluetooth)
val Activity.iv_right: AppCompatImageView get() = findViewById(R.id.iv_right)
/**
 * ll_bluetooth and the three ll_ views after it are LinearLayoutCompat, not the platform
 * LinearLayout.
 */
val Activity.ll_bluetooth: LinearLayoutCompat get() = findViewById(R.id.ll_bluetooth)
val Activity.ll_fixed_bar: LinearLayoutCompat get() = findViewById(R.id.ll_fixed_bar)
val Activity.ll_fixed_bar_inside: LinearLayoutCompat get() = findViewById(R.id.ll_fixed_bar_inside)
val Activity.ll_skip_params: LinearLayoutCompat get() = findViewById(R.id.ll_skip_params)
/**
 * A ContentLoadingProgressBar from androidx core; it must be that class, not a plain ProgressBar.
 */
val Activity.pb_loading: ContentLoadingProgressBar get() = findViewById(R.id.pb_loading)
val Activity.rl_root: RelativeLayout get() = findViewById(R.id.rl_root)
/**
 * tv_bluetooth, tv_title and tv_title_second are AppCompatTextView; the other tv_ views are plain
 * TextView.
 */
val Activity.tv_bluetooth: AppCompatTextView get() = findViewById(R.id.tv_bluetooth)
val Activity.tv_rest_time: TextView get() = findViewById(R.id.tv_rest_time)
/**
 * The single and total values are separate TextViews, each with its own id and lookup.
 */
val Activity.tv_single_count_value: TextView get() = findViewById(R.id.tv_single_count_value)
val Activity.tv_single_time_value: TextView get() = findViewById(R.id.tv_single_time_value)
val Activity.tv_skip_unit: TextView get() = findViewById(R.id.tv_skip_unit)
val Activity.tv_title: AppCompatTextView get() = findViewById(R.id.tv_title)
val Activity.tv_title_second: AppCompatTextView get() = findViewById(R.id.tv_title_second)
val Activity.tv_total_cal_burn_title: TextView get() = findViewById(R.id.tv_total_cal_burn_title)
val Activity.tv_total_cal_burn_value: TextView get() = findViewById(R.id.tv_total_cal_burn_value)
val Activity.tv_total_count_title: TextView get() = findViewById(R.id.tv_total_count_title)
val Activity.tv_total_count_value: TextView get() = findViewById(R.id.tv_total_count_value)
val Activity.tv_total_skip_unit: TextView get() = findViewById(R.id.tv_total_skip_unit)
val Activity.tv_total_time_title: TextView get() = findViewById(R.id.tv_total_time_title)
val Activity.tv_total_time_value: TextView get() = findViewById(R.id.tv_total_time_value)
val Activity.tv_train_total_target: TextView get() = findViewById(R.id.tv_train_total_target)
/**
 * v_gap_1 through v_gap_8 are plain View, so only View members reach them; each has its own id and
 * is looked up on its own.
 */
val Activity.v_gap_1: View get() = findViewById(R.id.v_gap_1)
val Activity.v_gap_2: View get() = findViewById(R.id.v_gap_2)
val Activity.v_gap_3: View get() = findViewById(R.id.v_gap_3)
val Activity.v_gap_4: View get() = findViewById(R.id.v_gap_4)
val Activity.v_gap_5: View get() = findViewById(R.id.v_gap_5)
val Activity.v_gap_6: View get() = findViewById(R.id.v_gap_6)
val Activity.v_gap_7: View get() = findViewById(R.id.v_gap_7)
val Activity.v_gap_8: View get() = findViewById(R.id.v_gap_8)
/**
 * Another plain View, with the same name and id as in the activity_dynamic_ranking package.
 */
val Activity.v_status_gap: View get() = findViewById(R.id.v_status_gap)
/**
 * ICASkipHeartView is the app's own class; the layout must inflate it under this id.
 */
val Activity.view_skip_heart_view: ICASkipHeartView get() = findViewById(R.id.view_skip_heart_view)
/**
 * ICATrainCycleProgressBar and ICATrainHorizontalProgressBar are the app's own classes, each cast
 * from the view under its own id.
 */
val Activity.view_train_cycle_progress_bar: ICATrainCycleProgressBar get() = findViewById(R.id.view_train_cycle_progress_bar)
val Activity.view_train_horizontal_progress: ICATrainHorizontalProgressBar get() = findViewById(R.id.view_train_horizontal_progress)
