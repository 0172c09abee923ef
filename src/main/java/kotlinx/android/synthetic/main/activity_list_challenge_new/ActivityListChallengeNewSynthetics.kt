// The kotlin-android-extensions synthetic properties of layout activity_list_challenge_new, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_list_challenge_new

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_list_challenge_new layout, each found by id anew whenever it is
 * read. The declared type is a cast, so the layout must inflate that class or a subclass under
 * each id; back is a plain View.
 */
val Activity.back: View get() = findViewById(R.id.back)
val Activity.cl_content: ConstraintLayout get() = findViewById(R.id.cl_content)
val Activity.iv_bg: ImageView get() = findViewById(R.id.iv_bg)
val Activity.iv_challenge_last_logo: ImageView get() = findViewById(R.id.iv_challenge_last_logo)
val Activity.rl_header: RelativeLayout get() = findViewById(R.id.rl_header)
/**
 * An ImageView under this id, unlike the plain View that back is declared as.
 */
val Activity.tool_bar_img: ImageView get() = findViewById(R.id.tool_bar_img)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
/**
 * The accumulative total times title, unit and value are three separate TextViews, each read by
 * its own lookup.
 */
val Activity.tv_accumulative_total_times_title: TextView get() = findViewById(R.id.tv_accumulative_total_times_title)
val Activity.tv_accumulative_total_times_unit: TextView get() = findViewById(R.id.tv_accumulative_total_times_unit)
val Activity.tv_accumulative_total_times_value: TextView get() = findViewById(R.id.tv_accumulative_total_times_value)
/**
 * tv_star_total and tv_star_total_value are likewise two separate TextViews with their own ids.
 */
val Activity.tv_star_total: TextView get() = findViewById(R.id.tv_star_total)
val Activity.tv_star_total_value: TextView get() = findViewById(R.id.tv_star_total_value)
