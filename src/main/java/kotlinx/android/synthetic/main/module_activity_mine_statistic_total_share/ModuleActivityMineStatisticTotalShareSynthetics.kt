// The kotlin-android-extensions synthetic properties of layout module_activity_mine_statistic_total_share, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.module_activity_mine_statistic_total_share

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.statistic.StatisticTotalLayout
import com.qmuiteam.qmui.widget.QMUIRadiusImageView

/**
 * Gives an Activity typed lookups into layout module_activity_mine_statistic_total_share, each
 * read being a fresh findViewById search with nothing cached.
 */
val Activity.iv_share_bg_bottom: ImageView get() = findViewById(R.id.iv_share_bg_bottom)
val Activity.iv_share_bg_top: ImageView get() = findViewById(R.id.iv_share_bg_top)
/**
 * iv_user_avatar is typed as the QMUI library's QMUIRadiusImageView, not a plain ImageView, so the
 * layout's view must be of that class for the read's cast to pass.
 */
val Activity.iv_user_avatar: QMUIRadiusImageView get() = findViewById(R.id.iv_user_avatar)
val Activity.rl_share: RelativeLayout get() = findViewById(R.id.rl_share)
val Activity.tv_user_name: TextView get() = findViewById(R.id.tv_user_name)
/**
 * The same name exists as a Fragment extension in the fragment_device_new package; this one takes
 * an Activity receiver.
 */
val Activity.v_statistic_total_layout: StatisticTotalLayout get() = findViewById(R.id.v_statistic_total_layout)
