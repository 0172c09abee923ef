// The kotlin-android-extensions synthetic properties of layout activity_dynamic_ranking, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_dynamic_ranking

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.SuperSwipeRefreshLayout
import com.galvilio.norleRix.ui.widget.dynamic.DynamicRankingHeaderLayout

/**
 * Typed views of the activity_dynamic_ranking layout. Each getter repeats the findViewById search
 * on every read and casts the result to the declared type. Names such as iv_back, iv_right and
 * tv_title also appear in other layouts' packages; the import picks the property, and the id picks
 * the view.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_bg_header: ImageView get() = findViewById(R.id.iv_bg_header)
val Activity.iv_ranking_user_avatar: ImageView get() = findViewById(R.id.iv_ranking_user_avatar)
val Activity.iv_right: ImageView get() = findViewById(R.id.iv_right)
val Activity.ll_ranking_user: LinearLayout get() = findViewById(R.id.ll_ranking_user)
val Activity.rcy_ranking: RecyclerView get() = findViewById(R.id.rcy_ranking)
/**
 * SuperSwipeRefreshLayout is the app's own class, so the view under swp_ranking must be that class
 * for the cast to hold.
 */
val Activity.swp_ranking: SuperSwipeRefreshLayout get() = findViewById(R.id.swp_ranking)
val Activity.tv_ranking_user_no_list: TextView get() = findViewById(R.id.tv_ranking_user_no_list)
val Activity.tv_ranking_user_num: TextView get() = findViewById(R.id.tv_ranking_user_num)
val Activity.tv_ranking_user_unit: TextView get() = findViewById(R.id.tv_ranking_user_unit)
val Activity.tv_ranking_user_user_name: TextView get() = findViewById(R.id.tv_ranking_user_user_name)
val Activity.tv_ranking_user_value: TextView get() = findViewById(R.id.tv_ranking_user_value)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
/**
 * Also the app's own class: the layout must inflate a DynamicRankingHeaderLayout under this id.
 */
val Activity.v_dynamic_ranking_header_layout: DynamicRankingHeaderLayout get() = findViewById(R.id.v_dynamic_ranking_header_layout)
/**
 * v_status_gap and v_top are plain View, so only View members such as size and visibility are
 * reachable without a cast.
 */
val Activity.v_status_gap: View get() = findViewById(R.id.v_status_gap)
val Activity.v_top: View get() = findViewById(R.id.v_top)
