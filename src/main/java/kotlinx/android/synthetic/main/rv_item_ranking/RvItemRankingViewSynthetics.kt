// The kotlin-android-extensions synthetic properties of layout rv_item_ranking, written out by hand.
package kotlinx.android.synthetic.main.rv_item_ranking.view

import android.view.View
import com.galvilio.norleRix.R


