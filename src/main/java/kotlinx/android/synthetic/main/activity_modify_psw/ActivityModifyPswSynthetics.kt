// The kotlin-android-extensions synthetic properties of layout activity_modify_psw, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_modify_psw

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import com.galvilio.norleRix.R

/**
 * Typed views of the activity_modify_psw layout, each looked up by id at every read and cast to
 * the declared type.
 */
val Activity.back: View get() = findViewById(R.id.back)
val Activity.edt_old_psw: EditText get() = findViewById(R.id.edt_old_psw)
val Activity.edt_psw: EditText get() = findViewById(R.id.edt_psw)
val Activity.edt_psw_confirm: EditText get() = findViewById(R.id.edt_psw_confirm)
/**
 * Declared as TextView, not Button, so any view under this id must be a TextView or a subclass of
 * it.
 */
val Activity.pswModifyBtn: TextView get() = findViewById(R.id.pswModifyBtn)
val Activity.pswModifyPb: ProgressBar get() = findViewById(R.id.pswModifyPb)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.tv_forget_psw: TextView get() = findViewById(R.id.tv_forget_psw)
