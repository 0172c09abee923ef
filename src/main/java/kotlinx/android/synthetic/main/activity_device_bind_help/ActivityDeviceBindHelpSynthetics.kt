// The kotlin-android-extensions synthetic properties of layout activity_device_bind_help, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_device_bind_help

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_device_bind_help layout, each looked up by id whenever it is read.
 */
val Activity.back: View get() = findViewById(R.id.back)
/**
 * Declared as the androidx Toolbar, so the view under this id must be that class, not the platform
 * Toolbar, or the read fails its cast.
 */
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.tv_bind_notice_content: TextView get() = findViewById(R.id.tv_bind_notice_content)
val Activity.tv_bind_notice_title: TextView get() = findViewById(R.id.tv_bind_notice_title)
