/*
 * Lets a signed-in user change their password by entering the current one and a new one. The Next
 * button is enabled while both trimmed fields are non-empty. On click, the new password must also
 * pass PasswordUtils' strength and length checks, otherwise the password-safe view shakes the
 * rules it breaks. A valid pair is encrypted with SkipUtils.encryptPassword and sent through
 * loginService.modifyPassword inside launchRequest. The success block posts event 6666, stores the
 * encrypted new password, shows a toast and finishes. The activity listens on EventBus from
 * onCreate to onDestroy and closes on code 63, and the forget-password link opens
 * ForgetPswActivity with an account chosen from SpHelper.
 */
package com.galvilio.norleRix.ui.modify

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.SizeUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.PswModifyModel
import com.galvilio.norleRix.ui.bindaccount.ForgetPswActivity
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.ui.widget.password_safe.ICAPasswordSafeView
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import app.di2.RemoteDataSource
import app.di2.Repository
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.password.PasswordUtils
import app.theme.ThemeManager

class ModifyPasswordActivity : BaseEasyActivity() {
    /**
     * Both flags start false to match the masked fields and are flipped independently by their eye
     * icons.
     */
    private var passwordOriginVisible: Boolean = false
    private var passwordVisible = false
    /**
     * Must be assigned before submitPasswordChange runs, because reading an unset lateinit
     * property throws.
     */
    lateinit var repository: Repository
    private fun onBackClicked(view: View) {
        finish()
    }

    private fun initView() {
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text =
            StringResUtils.getTranslatedString(2131951907)
        findViewById<ImageView>(R.id.back).setOnClickListener { view: View ->
            this.onBackClicked(
                view
            )
        }
        findViewById<AppCompatTextView>(R.id.tv_psw_origin_title).text =
            StringResUtils.getTranslatedString(2131952862)
        findViewById<AppCompatTextView>(R.id.tv_psw_title).text =
            StringResUtils.getTranslatedString(2131952843)
        findViewById<AppCompatEditText>(R.id.et_psw_origin).hint =
            StringResUtils.getTranslatedString(2131952862)
        findViewById<AppCompatEditText>(R.id.et_psw).hint =
            StringResUtils.getTranslatedString(2131952843)
        findViewById<AppCompatButton>(R.id.bt_next).text =
            StringResUtils.getTranslatedString(2131952022)
        findViewById<TextView>(R.id.tv_forget_psw).text =
            StringResUtils.getTranslatedString(2131952552)
        findViewById<ImageView>(R.id.iv_psw_origin_visi).setOnClickListener { view: View ->
            this.toggleOriginPasswordVisible(view)
        }
        findViewById<ImageView>(R.id.iv_psw_visi).setOnClickListener { view: View ->
            this.togglePasswordVisible(view)
        }
        // Any edit to the current password re-runs the enable check for Next.
        findViewById<AppCompatEditText>(R.id.et_psw_origin).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                updateNextButtonState()
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        findViewById<AppCompatEditText>(R.id.et_psw).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, i: Int, i2: Int, i3: Int) {
                // Each edit to the new password also feeds the trimmed text to the password-safe
                // view, so its rule display follows the typing.
                val trimmedText = PasswordUtils.getTrimmedText(findViewById<AppCompatEditText>(R.id.et_psw))
                findViewById<ICAPasswordSafeView>(R.id.view_password_safe).setPassword(
                    trimmedText
                )
                updateNextButtonState()
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        // Called once at setup so Next starts disabled while both fields are empty.
        updateNextButtonState()
        findViewById<TextView>(R.id.tv_forget_psw).setOnClickListener { view: View ->
            this.onForgetPasswordClicked(view)
        }
        findViewById<AppCompatButton>(R.id.bt_next).setOnClickListener { view: View ->
            this.onNextClicked(view)
        }
    }

    private fun onForgetPasswordClicked(view: View) {
        val intent = Intent(this@ModifyPasswordActivity, ForgetPswActivity::class.java)
        intent.putExtra("JUMP_FROM", "JUMP_FROM_MODIFY")
        var str: String?
        var z = false
        // Examples: in Simplified Chinese with phone2 saved, the phone is sent with isEmailType
        // false. With no phone but an account name, the name is sent with true. With neither, ""
        // is sent with false. In any other language the account name is sent with true, even when
        // it is empty.
        if (SpHelper.isSimplifiedChinese()) {
            if (SpHelper.getPhone2().isNullOrEmpty()) {
                if (SpHelper.getAccountName().isNullOrEmpty()) {
                    str = ""
                } else {
                    str = SpHelper.getAccountName()
                    z = true
                }
            } else {
                str = SpHelper.getPhone2()
            }
        } else {
            str = SpHelper.getAccountName()
            z = true
        }
        intent.putExtra("account", str)
        intent.putExtra("isEmailType", z)
        ForgetPswActivity.start(this@ModifyPasswordActivity, intent)
    }

    private fun onNextClicked(view: View) {
        val trimmedText = PasswordUtils.getTrimmedText(findViewById<AppCompatEditText>(R.id.et_psw_origin))
        val trimmedText2 = PasswordUtils.getTrimmedText(findViewById<AppCompatEditText>(R.id.et_psw))
        // The strength and length rules are checked only here, on click. updateNextButtonState
        // checks only for non-empty text, and the current password gets no rule check at all.
        if (PasswordUtils.isStrongEnough(trimmedText2) && PasswordUtils.isValidLength(
                trimmedText2
            )
        ) {
            submitPasswordChange(trimmedText, trimmedText2)
        } else {
            findViewById<ICAPasswordSafeView>(R.id.view_password_safe).shakeInvalidRules(
                trimmedText2
            )
        }
    }

    /**
     * Both values are trimmed first, so a field holding only spaces keeps Next disabled.
     */
    private fun updateNextButtonState() {
        val trimmedText = PasswordUtils.getTrimmedText(findViewById<AppCompatEditText>(R.id.et_psw_origin))
        val trimmedText2 = PasswordUtils.getTrimmedText(findViewById<AppCompatEditText>(R.id.et_psw))
        ViewHelper.setViewEnabledWithAlpha(
            findViewById<AppCompatButton>(R.id.bt_next),
            !TextUtils.isEmpty(trimmedText) && !TextUtils.isEmpty(trimmedText2)
        )
    }

    override fun getLayoutId(): Int {
        return 2131558510
    }

    override fun initData() {
        super.initData()
        // Gives Next a rounded background in the theme color with a 12 dp radius.
        findViewById<AppCompatButton>(R.id.bt_next).setBackground(
            ViewHelper.createRoundedDrawable(
                ThemeManager.getThemeColor(),
                SizeUtils.dp2px(12.0f)
            )
        )
        setTheme(ThemeManager.getThemeStyleRes())
        ViewHelper.tintImageViews(
            ThemeManager.getThemeColor(),
            findViewById<ImageView>(R.id.iv_psw_origin_visi),
            findViewById<ImageView>(R.id.iv_psw_visi)
        )
        ViewHelper.setTextColors(ThemeManager.getThemeColor(), findViewById<TextView>(R.id.tv_forget_psw))
    }

    fun submitPasswordChange(strPswOrigin: String, strPswNew: String) {
        // This repeats the button's non-empty rule for direct callers. With an empty value nothing
        // is sent and nothing is shown.
        if (!TextUtils.isEmpty(strPswOrigin) && !TextUtils.isEmpty(strPswNew)) {
            // The encrypted new value is sent in the request and is also what SpHelper.setPsw
            // stores after success.
            val encodedOriginPassword: String = SkipUtils.encryptPassword(strPswOrigin)
            val encodedNewPassword: String = SkipUtils.encryptPassword(strPswNew)
            // The first block sends PswModifyModel(1, old, new) as a JSON request body. The second
            // block holds the follow-up: post event, store, toast, close.
            launchRequest({
                val json = JsonUtil.toJson(PswModifyModel(1, encodedOriginPassword, encodedNewPassword))
                (repository.remoteDataSource as RemoteDataSource).serviceManager.loginService.modifyPassword(InputValidator.createJsonRequestBody(json))
            }, {
                EventBus.getDefault().post(MessageEvent(6666, -1))
                SpHelper.setPsw(encodedNewPassword)
                ToastUtil.showShortToast(StringResUtils.getStringWithFallback("modify_success", this, 2131952788))
                finish()
            })
        }
    }

    /**
     * The icon and the transformation method follow isPswOpen together. Moving the selection to
     * the end keeps the cursor after the last character once the masking changes.
     */
    fun setPasswordVisible(isPswOpen: Boolean, ivPsw: ImageView, etPsw: EditText) {
        ivPsw.setImageResource(if (isPswOpen) 2131689922 else 2131689921)
        etPsw.setTransformationMethod(if (isPswOpen) HideReturnsTransformationMethod.getInstance() else PasswordTransformationMethod.getInstance())
        etPsw.setSelection(etPsw.text.toString().length)
    }

    private fun toggleOriginPasswordVisible(view: View) {
        passwordOriginVisible = !passwordOriginVisible
        val passwordVisible2 = passwordOriginVisible
        setPasswordVisible(
            passwordVisible2,
            findViewById(R.id.iv_psw_origin_visi),
            findViewById<AppCompatEditText>(R.id.et_psw_origin)
        )
    }

    private fun togglePasswordVisible(view: View) {
        passwordVisible = !passwordVisible
        val passwordVisible2 = passwordVisible
        setPasswordVisible(passwordVisible2, findViewById(R.id.iv_psw_visi), findViewById<AppCompatEditText>(R.id.et_psw))
    }

    /**
     * Runs on the main thread, so finish() is called there. Only code 63 has an effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            63 -> finish()
            else -> {}
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        val eventBus = EventBus.getDefault()
        // EventBus throws if the same subscriber registers twice, so registration is skipped when
        // it is already in place.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        StatusBarHelper.setStatusBarColor(this, 2131100564, false)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    companion object {
        /**
         * 启动 ModifyPasswordActivity
         *
         * @param activity 当前调用的 Activity
         */
        fun start(activity: FragmentActivity) {
            // Needs no extras, because all account data is read from SpHelper when needed.
            activity.startActivity(Intent(activity, ModifyPasswordActivity::class.java))
        }
    }
}
