/*
 * Drives a code login on the registration layout: it hides the registration-only views, relabels
 * the rest, sends the code request straight through the repository, and feeds login clicks to the
 * view model as intents. Both lateinit fields must be set before onCreate, which subscribes to the
 * view model's states and then binds intents().
 */
package com.galvilio.norleRix.ui.login

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.login.LoginIntent
import app.login.LoginRepository2
import app.login.LoginViewState
import app.di2.RequestExecutor
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.NetErrorUnit
import com.galvilio.norleRix.utils.StringResUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Log in with a phone number and a code sent to it (the registration screen's account-and-code
 * layout): the code goes out through users/sendsmscode, and the login is LoginViewModel's, with
 * the code in place of a password. A login opens the main screen.
 */
class LoginMsgActivity : BaseActivity<LoginIntent, LoginViewState>() {

    lateinit var mViewModel: LoginViewModel
    lateinit var repository: LoginRepository2

    private val loginIntent = PublishSubject.create<LoginIntent>()

    override fun A(): Int = R.layout.activity_register_new

    private fun text(id: Int) = findViewById<EditText>(id).text.toString().trim()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These views belong to registration only; with GONE they also take no layout space.
        for (id in intArrayOf(R.id.tool_right_tv, R.id.tv_had_account_login, R.id.tv_un_receive_verify,
                R.id.cb_agreement, R.id.tv_agreement, R.id.tv_account_title_small)) findViewById<View>(id).visibility = View.GONE
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        // The titles and hints of the layout, as the registration screen sets them for a phone number (code login is offered in simplified Chinese).
        findViewById<TextView>(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("login", this, R.string.login)
        // These two use getTranslatedString, with no named fallback key.
        findViewById<TextView>(R.id.tv_account_title).text = StringResUtils.getTranslatedString(R.string.account_title)
        findViewById<EditText>(R.id.et_account).hint = StringResUtils.getTranslatedString(R.string.account_input_hint)
        findViewById<TextView>(R.id.tv_verify_code_title).text = StringResUtils.getStringWithFallback("verification_code", this, R.string.verification_code)
        findViewById<EditText>(R.id.et_verify).hint = StringResUtils.getStringWithFallback("verification_code", this, R.string.verification_code)
        findViewById<TextView>(R.id.bt_send_verify_code).text = StringResUtils.getStringWithFallback("get_verification_code", this, R.string.get_verification_code)
        findViewById<TextView>(R.id.bt_next).text = StringResUtils.getStringWithFallback("login", this, R.string.login)
        findViewById<View>(R.id.bt_send_verify_code).setOnClickListener {
            // The body is built only from the typed account, unchecked here, so an empty number is
            // sent as is.
            val body = InputValidator.createJsonRequestBody(JsonModel.toJson3(VerifyCodeReqModel(text(R.id.et_account), "", 0, 0)))
            // Of the callbacks, the second handles a reply and passes any code other than "0" to
            // RequestExecutor.sendCode, the third hands a failure to NetErrorUnit, and the last
            // two do nothing.
            RequestExecutor.launchRequest({ repository.remote.serviceManager.loginService.sendSmsCode(body) },
                { if (it.code != "0") RequestExecutor.sendCode(it.code) }, { NetErrorUnit.handleError(this, it) }, {}, {})
        }
        findViewById<View>(R.id.bt_next).setOnClickListener {
            // The account fills the intent, the password slot stays empty, and the typed code goes
            // in the last argument.
            loginIntent.onNext(LoginIntent.LoginClicksIntent(false, text(R.id.et_account), "", false, false, text(R.id.et_verify)))
        }
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(::render)
        mViewModel.processIntents(intents())
    }

    /**
     * CancelIntent goes first, ahead of any login click.
     */
    override fun intents(): Observable<LoginIntent> = loginIntent.startWith(LoginIntent.CancelIntent)

    override fun render(state: LoginViewState) {
        // On success the screen returns before touching loading or errors, so no spinner or error
        // handling runs for that state.
        if (state.uiEvent is LoginViewState.UiEvent.LoginSuccess) {
            MainActivity.start(this)
            finish()
            return
        }
        if (state.isLoading) showLoading() else dismissLoading()
        // Errors go through NetErrorUnit, the same handler the code request uses.
        state.errors?.let { NetErrorUnit.handleError(this, it) }
    }
}
