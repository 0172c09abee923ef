/*
 * Reuses the registration layout, hides the views that only registration needs and relabels the
 * rest. It then drives two backend calls through launchRequest: the send button asks for a code,
 * and the next button checks the typed code. A checked code's answer carries verify_token, which
 * goes with the account to AccountInputPswActivity before this screen finishes. Both calls read
 * the account field at the moment of the click.
 */
package com.galvilio.norleRix.ui.bindaccount

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import app.di2.RemoteDataSource
import app.di2.Repository
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.RegexUtils
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import javax.inject.Inject

/**
 * Forgot password, first step: the account (handed in as "account", or typed) gets a verification
 * code; a code the backend accepts yields a verify_token, and the new password is set in
 * AccountInputPswActivity (JUMP_FROM_FORGET_PSW). JUMP_FROM says which screen it came from.
 * The screen uses the registration screen's account-and-code layout.
 */
class ForgetPswActivity : BaseEasyActivity() {

    /**
     * Must be injected before either button is clicked, since call() reaches the login service
     * through it.
     */
    @Inject
    lateinit var repository: Repository

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) = activity.startActivity(intent)
    }

    override fun getLayoutId(): Int = R.layout.activity_register_new

    /**
     * Read fresh on each use and trimmed, so an account of only spaces counts as empty.
     */
    private val account get() = v<EditText>(R.id.et_account).text.toString().trim()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tv(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("forget_psw", this, R.string.forget_psw)
        // v() fails with a NullPointerException if any of these ids is missing from the layout.
        for (id in intArrayOf(R.id.tool_right_tv, R.id.tv_had_account_login, R.id.tv_un_receive_verify,
                R.id.cb_agreement, R.id.tv_agreement, R.id.tv_account_title_small)) v<View>(id).visibility = View.GONE
        // The titles and hints of the layout, as the code login sets them.
        tv(R.id.tv_account_title).text = StringResUtils.getTranslatedString(R.string.account_title)
        v<EditText>(R.id.et_account).hint = StringResUtils.getTranslatedString(R.string.account_input_hint)
        tv(R.id.tv_verify_code_title).text = StringResUtils.getStringWithFallback("verification_code", this, R.string.verification_code)
        v<EditText>(R.id.et_verify).hint = StringResUtils.getStringWithFallback("verification_code", this, R.string.verification_code)
        tv(R.id.bt_send_verify_code).text = StringResUtils.getStringWithFallback("get_verification_code", this, R.string.get_verification_code)
        tv(R.id.bt_next).text = StringResUtils.getStringWithFallback("next", this, R.string.next)
        // getExtraString gives "" when no account was handed in, so the field then starts empty.
        v<EditText>(R.id.et_account).setText(getExtraString("account"))
        v<View>(R.id.back).setOnClickListener { finish() }
        v<View>(R.id.bt_send_verify_code).setOnClickListener {
            // With an empty account the click does nothing and shows no message; a failed answer
            // is handled by launchRequest's defaults.
            if (account.isNotEmpty()) launchRequest(request = { call(false, "") }, onSuccess = {
                ToastUtil.showToast(StringResUtils.getStringWithFallback("verification_code_sended", this, R.string.verification_code_sended))
            })
        }
        v<View>(R.id.bt_next).setOnClickListener {
            val code = v<EditText>(R.id.et_verify).text.toString().trim()
            // Both fields must be filled. The next screen starts only on a "0" answer, and
            // isEmailType is judged from the typed account.
            if (account.isNotEmpty() && code.isNotEmpty()) launchRequest(request = { call(true, code) }, onSuccess = {
                AccountInputPswActivity.start(this, Intent(this, AccountInputPswActivity::class.java)
                    .putExtra("JUMP_FROM_ACTIVITY", "JUMP_FROM_FORGET_PSW")
                    .putExtra("JUMP_FROM", getExtraString("JUMP_FROM"))
                    .putExtra("isNeedInputPswAgain", true)
                    .putExtra("account", account)
                    .putExtra("isEmailType", RegexUtils.isEmail(account))
                    .putExtra("verify_token", it.verify_token))
                finish()
            })
        }
    }

    /** Asks the backend for a code for an existing account (verify = false), or checks the typed one. */
    private suspend fun call(verify: Boolean, code: String) = (repository.remoteDataSource as RemoteDataSource)
        .serviceManager.loginService.let {
            // One body serves both calls; asking for a code sends an empty code.
            val body = InputValidator.createJsonRequestBody(JsonModel.toJson3(VerifyCodeReqModel(account, code, 0, 0)))
            if (verify) it.verifySmsCode(body) else it.sendSmsCode(body)
        }
}
