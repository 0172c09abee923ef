// The kotlin-android-extensions synthetic properties of layout activity_login, written out by hand.
@file:Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galvilio.norleRix.R
import com.google.android.material.textfield.TextInputLayout
import com.qmuiteam.qmui.alpha.QMUIAlphaButton
import com.qmuiteam.qmui.layout.QMUIButton

/**
 * Typed views of the activity_login layout. Each getter runs findViewById on every read and casts
 * the result, so the class inflated under each id must match the declared type. back and the four
 * login_ views are plain View.
 */
val Activity.back: View get() = findViewById(R.id.back)
val Activity.ckb_remember_psw: CheckBox get() = findViewById(R.id.ckb_remember_psw)
val Activity.ll_remember_psw: LinearLayout get() = findViewById(R.id.ll_remember_psw)
/**
 * Declared as the QMUI library's QMUIAlphaButton; a plain Button under this id would fail the
 * cast.
 */
val Activity.loginBtn: QMUIAlphaButton get() = findViewById(R.id.loginBtn)
val Activity.loginEmailEt: EditText get() = findViewById(R.id.loginEmailEt)
/**
 * The material TextInputLayout that wraps an input; the EditText itself is reached through
 * loginEmailEt.
 */
val Activity.loginInputLy: TextInputLayout get() = findViewById(R.id.loginInputLy)
val Activity.loginPb: ProgressBar get() = findViewById(R.id.loginPb)
val Activity.loginPswEt: EditText get() = findViewById(R.id.loginPswEt)
val Activity.loginPswInputLy: TextInputLayout get() = findViewById(R.id.loginPswInputLy)
/**
 * Declared as QMUIButton, as register is, not the QMUIAlphaButton type of loginBtn.
 */
val Activity.loginReset: QMUIButton get() = findViewById(R.id.loginReset)
/**
 * login_fb, login_qq, login_wechat and login_weibo are typed only as View, so callers can attach
 * click listeners without a cast.
 */
val Activity.login_fb: View get() = findViewById(R.id.login_fb)
val Activity.login_qq: View get() = findViewById(R.id.login_qq)
val Activity.login_wechat: View get() = findViewById(R.id.login_wechat)
val Activity.login_weibo: View get() = findViewById(R.id.login_weibo)
val Activity.register: QMUIButton get() = findViewById(R.id.register)
val Activity.toolbar: Toolbar get() = findViewById(R.id.toolbar)
val Activity.tv_remember_psw: TextView get() = findViewById(R.id.tv_remember_psw)
