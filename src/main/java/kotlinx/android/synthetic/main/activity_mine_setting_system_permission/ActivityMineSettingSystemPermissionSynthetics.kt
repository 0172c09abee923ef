// The kotlin-android-extensions synthetic properties of layout activity_mine_setting_system_permission, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_mine_setting_system_permission

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_mine_setting_system_permission layout. Each read repeats the
 * findViewById search and casts to the declared type. All four names and ids also appear in the
 * app storage package, so either set of properties reaches these views.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_right: ImageView get() = findViewById(R.id.iv_right)
val Activity.ll_root: LinearLayout get() = findViewById(R.id.ll_root)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
