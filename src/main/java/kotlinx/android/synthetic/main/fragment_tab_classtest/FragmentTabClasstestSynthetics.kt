// The kotlin-android-extensions synthetic properties of layout fragment_tab_classtest, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.fragment_tab_classtest

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R

/**
 * Finds the views of layout fragment_tab_classtest under requireView() on each read, so reading
 * them outside the fragment's view lifetime throws IllegalStateException. back and
 * class_create_fab are typed plain View.
 */
val Fragment.back: View get() = requireView().findViewById(R.id.back)
val Fragment.class_create_fab: View get() = requireView().findViewById(R.id.class_create_fab)
val Fragment.rcy_class: RecyclerView get() = requireView().findViewById(R.id.rcy_class)
