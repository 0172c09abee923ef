// The kotlin-android-extensions synthetic properties of layout activity_google_fit, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_google_fit

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_google_fit layout. Each getter searches the activity's window by id
 * on every read and casts to the declared type; back and faq are declared only as View.
 */
val Activity.back: View get() = findViewById(R.id.back)
/**
 * The view inflated under cl_root must be a ConstraintLayout or a subclass, or this read fails its
 * cast.
 */
val Activity.cl_root: ConstraintLayout get() = findViewById(R.id.cl_root)
val Activity.faq: View get() = findViewById(R.id.faq)
val Activity.rl_google_check: RelativeLayout get() = findViewById(R.id.rl_google_check)
val Activity.rl_google_login: RelativeLayout get() = findViewById(R.id.rl_google_login)
/**
 * Typed as CheckBox, so its checked state is read and set through CheckBox members.
 */
val Activity.switch_btn: CheckBox get() = findViewById(R.id.switch_btn)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.tv_google_fqa_link: TextView get() = findViewById(R.id.tv_google_fqa_link)
val Activity.tv_google_login: TextView get() = findViewById(R.id.tv_google_login)
val Activity.tv_googlefit_shut_down_tips: TextView get() = findViewById(R.id.tv_googlefit_shut_down_tips)
