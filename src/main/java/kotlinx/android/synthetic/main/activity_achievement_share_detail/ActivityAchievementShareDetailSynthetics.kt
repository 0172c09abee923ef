// The kotlin-android-extensions synthetic properties of layout activity_achievement_share_detail, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_achievement_share_detail

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.galvilio.norleRix.R

/**
 * Gives an Activity typed views of the activity_achievement_share_detail layout. Each getter calls
 * findViewById on every read, with no caching, and returns the first view with that id in the
 * activity's window, whichever layout put it there. The declared type is the cast applied to the
 * result, so the view under each id must be that class or a subclass, or the read fails with a
 * cast error.
 */
val Activity.iv_medal: ImageView get() = findViewById(R.id.iv_medal)
val Activity.iv_share_bg_bottom: ImageView get() = findViewById(R.id.iv_share_bg_bottom)
val Activity.iv_share_bg_top: ImageView get() = findViewById(R.id.iv_share_bg_top)
val Activity.iv_user_avatar: ImageView get() = findViewById(R.id.iv_user_avatar)
val Activity.rl_bottom: RelativeLayout get() = findViewById(R.id.rl_bottom)
val Activity.rl_medal_detail: RelativeLayout get() = findViewById(R.id.rl_medal_detail)
val Activity.rl_share: RelativeLayout get() = findViewById(R.id.rl_share)
val Activity.tv_medal_description: TextView get() = findViewById(R.id.tv_medal_description)
val Activity.tv_medal_title: TextView get() = findViewById(R.id.tv_medal_title)
val Activity.tv_user_name: TextView get() = findViewById(R.id.tv_user_name)
