// The kotlin-android-extensions synthetic properties of layout fragment_detail_detail, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.fragment_detail_detail

import android.widget.Button
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R

/**
 * Reaches the views of layout fragment_detail_detail through requireView(), which throws
 * IllegalStateException whenever the fragment has no view. These properties may therefore be read
 * only while the fragment's view exists.
 */
val Fragment.bt_try_again: Button get() = requireView().findViewById(R.id.bt_try_again)
val Fragment.rcy_detail: RecyclerView get() = requireView().findViewById(R.id.rcy_detail)
val Fragment.rl_root: RelativeLayout get() = requireView().findViewById(R.id.rl_root)
