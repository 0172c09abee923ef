// The kotlin-android-extensions synthetic properties of layout fragment_course_list, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.fragment_course_list

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.SuperSwipeRefreshLayout
import com.galvilio.norleRix.ui.widget.TrainListHeaderTwoSelectLayout

/**
 * Exposes the views of layout fragment_course_list on an Activity receiver, not a Fragment one.
 * They are therefore found only through the activity's own content view, with a fresh findViewById
 * search on every read.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_collect_empty: ImageView get() = findViewById(R.id.iv_collect_empty)
val Activity.iv_right: ImageView get() = findViewById(R.id.iv_right)
val Activity.rcy_course: RecyclerView get() = findViewById(R.id.rcy_course)
val Activity.rl_collect_empty: RelativeLayout get() = findViewById(R.id.rl_collect_empty)
val Activity.rl_root: RelativeLayout get() = findViewById(R.id.rl_root)
/**
 * swp_course and v_header use the app's own widget classes, and the read casts the found view to
 * them.
 */
val Activity.swp_course: SuperSwipeRefreshLayout get() = findViewById(R.id.swp_course)
val Activity.tv_collect_empty: TextView get() = findViewById(R.id.tv_collect_empty)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.v_header: TrainListHeaderTwoSelectLayout get() = findViewById(R.id.v_header)
