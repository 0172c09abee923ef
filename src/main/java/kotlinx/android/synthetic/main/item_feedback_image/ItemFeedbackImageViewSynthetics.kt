// The kotlin-android-extensions synthetic properties of layout item_feedback_image, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.item_feedback_image.view

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import com.galvilio.norleRix.R

/**
 * Extends a View, meant as the root inflated from item_feedback_image, with typed lookups of its
 * children. findViewById checks the receiver and its descendants on every read, so on a different
 * root it finds nothing or another view.
 */
val View.iv_feedback_delete: ImageView get() = findViewById(R.id.iv_feedback_delete)
val View.iv_feedback_img: ImageView get() = findViewById(R.id.iv_feedback_img)
val View.rl_feedback_selected: RelativeLayout get() = findViewById(R.id.rl_feedback_selected)
val View.rl_root: RelativeLayout get() = findViewById(R.id.rl_root)
