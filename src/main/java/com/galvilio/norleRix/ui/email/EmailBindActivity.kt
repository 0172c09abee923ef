/*
 * Lets the user bind an email address to the account. The submit handler checks the email and
 * password fields, hashes the password and pushes a ModifyEmailIntent into intentSubject. onCreate
 * reads the isThirdPartLogin extra, then subscribes render to the view model's states before
 * passing it the stream from O(), which starts with InitialIntent. On a success event, render
 * shows a toast, saves the email and finishes; for third-party logins it opens the user info
 * editor first. The loading flag drives the progress bar and window touchability, and errors go to
 * NetworkErrorHelper.
 */
package com.galvilio.norleRix.ui.email

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.account.flow.EmailViewState
import app.account.flow.EmailViewState.UiEvent
import com.blankj.utilcode.util.StringUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.RegexUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_email_bind.*

class EmailBindActivity : BaseActivity<EmailIntent, EmailViewState>() {

    // This is the only source of user intents. As a PublishSubject, it drops anything emitted
    // before O()'s stream is subscribed.
    private val intentSubject: PublishSubject<EmailIntent.ModifyEmailIntent> =
        PublishSubject.create()

    private val layoutId = 2131558430

    lateinit var mViewModel: EmailBindViewModel

    // Set in onSubmitClick and read in render on success, so it holds the address submitted last.
    lateinit var email: String

    //是否为第三方登录 若是传true,跳转绑定邮箱时同时跳转userInfo
    private var isThirdPartLogin:Boolean = false

    companion object {
        /**
         * Starts whatever Intent the caller built, so the caller sets the target and the
         * isThirdPartLogin extra.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    override fun A(): Int = layoutId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read before initView, which depends on it; the value is false when the extra is absent.
        isThirdPartLogin = intent.getBooleanExtra("isThirdPartLogin",false)
        observeViewModel()
        initView()
    }

    override fun O(): Observable<EmailIntent> {
        // InitialIntent is emitted first so the view model runs its init action, followed by each
        // submitted ModifyEmailIntent.
        return Observable.mergeArray<EmailIntent>(
            intentSubject
        ).startWith(EmailIntent.InitialIntent)
    }

    private fun observeViewModel() {
        mViewModel.t()
            .`as`(AutoDispose.autoDisposable(v()))
            .subscribe(this::render)
        mViewModel.r(O())
    }

    private fun initView() {
        // Third-party logins get no back button at all, not a disabled one.
        if (isThirdPartLogin) {
            back.visibility=View.GONE
        } else {
            back.setOnClickListener { onBackClick() }
        }
        toolbar_title.text =StringResUtils.getStringWithFallback("bind_email_key",this, 2131951790)
        modify_psw_submit.setOnClickListener { onSubmitClick() }
    }

    private fun onBackClick() {
        finish()
    }

    private fun onSubmitClick() {

        email = et_account_modify_email.editableText.trim().toString()
        val oldPsw = et_account_modify_email_psw.editableText.trim().toString()

        if (StringUtils.isTrimEmpty(email)) {
            ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_email_input",this, 2131953536))
            return
        }

        if (!RegexUtils.isEmail(email)) {
            ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_email_format",this, 2131953535))
            return
        }


        if (StringUtils.isTrimEmpty(oldPsw)) {
            ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_psw_input",this, 2131953549))
            return
        }

        // The length is measured after trimming. For example, 5 or 17 characters are rejected,
        // while 6 through 16 pass.
        if (oldPsw.length < 6 || oldPsw.length > 16) {
            ToastUtil.showShortToast("${StringResUtils.getStringWithFallback("pwd_format_error",this, 2131953104)}(${StringResUtils.getStringWithFallback("tips_psw_setting",this, 2131953393)})")
            return
        }

        // The password is hashed twice: first MD5 of the password plus a fixed suffix,
        // upper-cased, then MD5 of that hex string, upper-cased again. Only the second hash is
        // sent.
        val encrypt = InputValidator.instance.md5(oldPsw + "hx").toUpperCase()
        val encryptSign = InputValidator.instance.md5(encrypt).toUpperCase()

        //发送绑定邮箱请求
        intentSubject.onNext(EmailIntent.ModifyEmailIntent(encryptSign,email))

    }

    override fun render(state: EmailViewState) {
        // The view model follows each event with a copy that has uiEvent cleared, so this branch
        // runs once per success.
        if (state.uiEvent is UiEvent.EmailModifySuccessEvent) {
            ToastUtil.showToast(StringResUtils.getStringWithFallback("bind_succeseful",this, 2131951823))
            SpHelper.putString("email",email)

            if (isThirdPartLogin) {
                val intent2 = Intent(this, ICAUserInfoEditActivity::class.java)
                intent2.putExtra("type", 2)
                ICAUserInfoEditActivity.launch(this, intent2)
            }
            finish()
        }
        // While loading, the window goes to UiUtils.setNotTouchable, and it is cleared again once
        // loading ends, in step with the progress bar.
        emailBindPb.visibility =  when(state.isLoading) {
            true -> {
                UiUtils.setNotTouchable(window)
                View.VISIBLE
            }

            false -> {
                UiUtils.clearNotTouchable(window)
                View.GONE
            }
        }

        // Errors are also cleared in the follow-up state, so each error is shown once.
        if (state.errors != null) {
            NetworkErrorHelper.showNetworkError(this, state.errors)
        }
    }


}
