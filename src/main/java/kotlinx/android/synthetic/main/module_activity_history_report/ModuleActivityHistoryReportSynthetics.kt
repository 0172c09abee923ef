// The kotlin-android-extensions synthetic properties of layout module_activity_history_report, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.module_activity_history_report

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.report.ICAReportLayout

/**
 * Lets an Activity that shows module_activity_history_report reach its toolbar images, title and
 * report layout by id, repeating the findViewById search on each read. iv_back, iv_right and
 * tv_title share names with properties in other layout packages, so the import decides which
 * extension a call site uses.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_right: ImageView get() = findViewById(R.id.iv_right)
val Activity.iv_right_second: ImageView get() = findViewById(R.id.iv_right_second)
val Activity.iv_share_bg_bottom: ImageView get() = findViewById(R.id.iv_share_bg_bottom)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
val Activity.view_report_layout: ICAReportLayout get() = findViewById(R.id.view_report_layout)
