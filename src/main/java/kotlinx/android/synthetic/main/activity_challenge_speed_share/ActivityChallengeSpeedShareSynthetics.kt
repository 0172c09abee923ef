// The kotlin-android-extensions synthetic properties of layout activity_challenge_speed_share, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_challenge_speed_share

import android.app.Activity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_challenge_speed_share layout. Each getter searches the activity's
 * view tree by id on every read, so code that touches one view many times in a row can keep the
 * result in a local.
 */
val Activity.iv_share_bg_bottom: ImageView get() = findViewById(R.id.iv_share_bg_bottom)
val Activity.iv_share_bg_top: ImageView get() = findViewById(R.id.iv_share_bg_top)
val Activity.iv_user_avatar: ImageView get() = findViewById(R.id.iv_user_avatar)
/**
 * Same name and id as the rcy_challenge of activity_challenge. The import decides which property a
 * caller gets, and both search the same tree in the same way.
 */
val Activity.rcy_challenge: RecyclerView get() = findViewById(R.id.rcy_challenge)
val Activity.rl_share: RelativeLayout get() = findViewById(R.id.rl_share)
val Activity.tv_challenge_slogan: TextView get() = findViewById(R.id.tv_challenge_slogan)
val Activity.tv_current_duan: TextView get() = findViewById(R.id.tv_current_duan)
val Activity.tv_current_duan_value: TextView get() = findViewById(R.id.tv_current_duan_value)
val Activity.tv_user_name: TextView get() = findViewById(R.id.tv_user_name)
