// The kotlin-android-extensions synthetic properties of layout rv_item_ranking, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.rv_item_ranking.view

import android.view.View
import android.widget.ImageView
import com.galvilio.norleRix.R

val View.iv_ranking_avatar: ImageView get() = findViewById(R.id.iv_ranking_avatar)
