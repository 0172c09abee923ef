// The kotlin-android-extensions synthetic properties of layout activity_verification_code, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_verification_code

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.galvilio.norleRix.R

/**
 * Lets an Activity that shows layout activity_verification_code reach its views by id, repeating
 * the findViewById search on every read and caching nothing.
 */
val Activity.back: View get() = findViewById(R.id.back)
/**
 * bt_next and bt_send_verify_code are typed Button, so a view under these ids that is not a Button
 * fails the cast when it is read.
 */
val Activity.bt_next: Button get() = findViewById(R.id.bt_next)
val Activity.bt_send_verify_code: Button get() = findViewById(R.id.bt_send_verify_code)
val Activity.et_verify: EditText get() = findViewById(R.id.et_verify)
val Activity.toolbar_title: TextView get() = findViewById(R.id.toolbar_title)
val Activity.tv_input_verify_code_tips: TextView get() = findViewById(R.id.tv_input_verify_code_tips)
val Activity.tv_un_receive_verify: TextView get() = findViewById(R.id.tv_un_receive_verify)
val Activity.tv_verify_code_title: TextView get() = findViewById(R.id.tv_verify_code_title)
