// The kotlin-android-extensions synthetic properties of layout fragment_achievement, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.fragment_achievement

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R

val Fragment.rcy_achievement: RecyclerView get() = requireView().findViewById(R.id.rcy_achievement)
