// The kotlin-android-extensions synthetic properties of layout rv_item_ranking, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.rv_item_ranking.view

import android.view.View
import com.galvilio.norleRix.R


