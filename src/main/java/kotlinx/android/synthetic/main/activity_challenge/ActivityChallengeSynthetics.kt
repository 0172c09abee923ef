// The kotlin-android-extensions synthetic properties of layout activity_challenge, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_challenge

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_challenge layout, looked up by id anew on each read. back_challenge
 * is declared as View alone, so only View members, such as click listeners, are reachable on it
 * without a further cast.
 */
val Activity.back_challenge: View get() = findViewById(R.id.back_challenge)
val Activity.banner_challenge: ImageView get() = findViewById(R.id.banner_challenge)
val Activity.challenge_done_count: TextView get() = findViewById(R.id.challenge_done_count)
val Activity.rcy_challenge: RecyclerView get() = findViewById(R.id.rcy_challenge)
