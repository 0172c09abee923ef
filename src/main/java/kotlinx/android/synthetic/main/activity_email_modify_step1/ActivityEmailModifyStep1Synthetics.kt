// The kotlin-android-extensions synthetic properties of layout activity_email_modify_step1, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_email_modify_step1

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_email_modify_step1 layout, each a fresh findViewById at every read.
 */
val Activity.back: View get() = findViewById(R.id.back)
val Activity.checkPswPb: ProgressBar get() = findViewById(R.id.checkPswPb)
/**
 * The same id as in the activity_email_bind package; either property finds this view in whichever
 * layout the activity has set.
 */
val Activity.et_account_modify_email_psw: EditText get() = findViewById(R.id.et_account_modify_email_psw)
val Activity.modify_psw_submit: View get() = findViewById(R.id.modify_psw_submit)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
