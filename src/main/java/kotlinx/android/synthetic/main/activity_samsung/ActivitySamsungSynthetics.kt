// The kotlin-android-extensions synthetic properties of layout activity_samsung, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_samsung

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_samsung layout, found by id whenever read; back is a plain View.
 */
val Activity.back: View get() = findViewById(R.id.back)
val Activity.cl_root: ConstraintLayout get() = findViewById(R.id.cl_root)
/**
 * The same name, id and CheckBox type as the activity_google_fit property, so both properties
 * reach the same view in a window.
 */
val Activity.switch_btn: CheckBox get() = findViewById(R.id.switch_btn)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.tv_name_samsung: TextView get() = findViewById(R.id.tv_name_samsung)
val Activity.tv_tips: TextView get() = findViewById(R.id.tv_tips)
