// The kotlin-android-extensions synthetic properties of layout item_course, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.item_course.view

import android.view.View
import android.widget.TextView
import com.galvilio.norleRix.R

val View.tv_course_description: TextView get() = findViewById(R.id.tv_course_description)
