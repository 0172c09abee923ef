// The kotlin-android-extensions synthetic properties of layout activity_skip_ai_skip, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_skip_ai_skip

import android.app.Activity
import android.widget.ProgressBar
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.widget.skip_ai.ICMSkipAiUiView

val Activity.skipModePb: ProgressBar get() = findViewById(R.id.skipModePb)
val Activity.v_skip_ai_ui_view: ICMSkipAiUiView get() = findViewById(R.id.v_skip_ai_ui_view)
