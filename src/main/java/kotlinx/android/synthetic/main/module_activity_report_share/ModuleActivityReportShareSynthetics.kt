// The kotlin-android-extensions synthetic properties of layout module_activity_report_share, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.module_activity_report_share

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.report.ICAReportLayout

/**
 * Lets an Activity that shows module_activity_report_share find its background image, share
 * container and report layout by id, with a new findViewById search on every read and no caching.
 */
val Activity.iv_share_bg_bottom: ImageView get() = findViewById(R.id.iv_share_bg_bottom)
val Activity.rl_report_share: RelativeLayout get() = findViewById(R.id.rl_report_share)
val Activity.view_report_layout: ICAReportLayout get() = findViewById(R.id.view_report_layout)
