// The kotlin-android-extensions synthetic properties of layout activity_device_helper, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_device_helper

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_device_helper layout, each found by id at every read and cast to its
 * declared type. back and banner_view are plain View, so only View members reach them without a
 * cast.
 */
val Activity.back: View get() = findViewById(R.id.back)
val Activity.banner_view: View get() = findViewById(R.id.banner_view)
val Activity.tool_right_tv: TextView get() = findViewById(R.id.tool_right_tv)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
