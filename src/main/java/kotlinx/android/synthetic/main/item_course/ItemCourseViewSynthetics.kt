// The kotlin-android-extensions synthetic properties of layout item_course, written out by hand.
package kotlinx.android.synthetic.main.item_course.view

import android.view.View
import com.galvilio.norleRix.R


