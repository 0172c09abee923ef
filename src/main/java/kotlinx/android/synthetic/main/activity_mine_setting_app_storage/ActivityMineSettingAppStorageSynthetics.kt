// The kotlin-android-extensions synthetic properties of layout activity_mine_setting_app_storage, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_mine_setting_app_storage

import android.app.Activity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_mine_setting_app_storage layout, each found by id at every read and
 * cast to its declared type.
 */
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_right: ImageView get() = findViewById(R.id.iv_right)
val Activity.ll_root: LinearLayout get() = findViewById(R.id.ll_root)
/**
 * rl_app_storage_cache and rl_app_storage_cache_ai are separate RelativeLayouts, each with its own
 * id.
 */
val Activity.rl_app_storage_cache: RelativeLayout get() = findViewById(R.id.rl_app_storage_cache)
val Activity.rl_app_storage_cache_ai: RelativeLayout get() = findViewById(R.id.rl_app_storage_cache_ai)
/**
 * The value and name TextViews come in pairs, one set for each of the two rows, and each view is
 * looked up on its own.
 */
val Activity.tv_app_storage_cache_ai_value: TextView get() = findViewById(R.id.tv_app_storage_cache_ai_value)
val Activity.tv_app_storage_cache_value: TextView get() = findViewById(R.id.tv_app_storage_cache_value)
val Activity.tv_app_storage_name_ai_cache: TextView get() = findViewById(R.id.tv_app_storage_name_ai_cache)
val Activity.tv_app_storage_name_cache: TextView get() = findViewById(R.id.tv_app_storage_name_cache)
/**
 * The same tv_title name appears in other layouts' packages; the import picks the property, and
 * the id picks the view.
 */
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
