// The kotlin-android-extensions synthetic properties of layout activity_detail_video, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_detail_video

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.data_detail.DetailSelectHeaderLayout

/**
 * Typed views of the activity_detail_video layout, found by id at each read and cast to the
 * declared type; challenge_times is a plain View.
 */
val Activity.challenge_times: View get() = findViewById(R.id.challenge_times)
val Activity.iv_back: ImageView get() = findViewById(R.id.iv_back)
val Activity.iv_right: ImageView get() = findViewById(R.id.iv_right)
val Activity.tv_title: TextView get() = findViewById(R.id.tv_title)
/**
 * The view inflated for this id must be a DetailSelectHeaderLayout or a subclass of it, or reading
 * this property fails its cast.
 */
val Activity.v_detail_select_header_layout: DetailSelectHeaderLayout get() = findViewById(R.id.v_detail_select_header_layout)
val Activity.vp_detail: ViewPager get() = findViewById(R.id.vp_detail)
