/*
 * First screen of a two-step email change: it checks the password the user types, hashes it, and
 * sends it to the view model as a CheckPswIntent. render receives each EmailViewState. On
 * CheckPswSuccessEvent it opens EmailModifyStep2Activity with the hashed password as an extra,
 * then closes itself. While a state is loading, it shows a progress bar and updates the window's
 * touch state.
 */
package com.galvilio.norleRix.ui.email

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.StringUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastHelper
import app.account.flow.EmailViewState
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_email_modify_step1.*

class EmailModifyStep1Activity : BaseActivity<EmailIntent, EmailViewState>() {

    // A PublishSubject only delivers to subscribers already attached, so submits only reach the
    // view model once createIntents has been passed on in bindViewModel.
    private val intentSubject = PublishSubject.create<EmailIntent.CheckPswIntent>()
    // Holds the hashed password so render can forward it to step two; it stays null until a submit
    // passes the length check.
    private var password: String? = null

    private val layoutId = R.layout.activity_email_modify_step1
    lateinit var mViewModel: EmailBindViewModel

    override fun A(): Int = layoutId

    private fun bindViewModel() {
        mViewModel.t()
            .`as`(AutoDispose.autoDisposable<EmailViewState>(v()))
            .subscribe(::render)
        mViewModel.r(createIntents())
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    // Blank input is rejected first, then only trimmed lengths 6 to 16 inclusive are accepted. For
    // example, "abc12" (5 characters) shows the format toast, while "abc123" (6 characters) is
    // hashed and emitted.
    private fun onSubmitClicked(v: View) {
        val psw = et_account_modify_email_psw
            .editableText
            .toString()
            .trim()
        if (StringUtils.isTrimEmpty(psw)) {
            ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_psw_input", this, R.string.warn_psw_input))
            return
        }
        if (psw.length in 6..16) {
            // upper-case MD5 of the upper-case MD5 of the salted password
            password = InputValidator.md5(InputValidator.md5(psw + "hx").toUpperCase())
                .toUpperCase()
            // The !! cannot fail here because password was assigned just above.
            intentSubject.onNext(EmailIntent.CheckPswIntent(password!!))
        }else{
            ToastUtil.showShortToast(StringResUtils.getStringWithFallback("pwd_format_error", this, R.string.pwd_format_error)+"("+StringResUtils.getStringWithFallback("tips_psw_setting", this, R.string.tips_psw_setting)+")")
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is wired before initView adds the click listeners, so no submit can be
        // emitted before the stream is connected.
        bindViewModel()
        initView()
    }

    private fun initView() {
        back.setOnClickListener(this::onBackClicked)
        toolbar_title.text = StringResUtils.getStringWithFallback("modify_email_key", this, R.string.modify_email_key)
        modify_psw_submit.setOnClickListener(this::onSubmitClicked)
    }

    fun createIntents(): Observable<EmailIntent> {
        // startWith puts InitialIntent ahead of anything from intentSubject, so the view model
        // receives it first.
        return Observable.mergeArray<EmailIntent>(intentSubject)
            .startWith(EmailIntent.InitialIntent)
    }

    companion object {
        fun start(activity: FragmentActivity) {
            activity.startActivity(
                Intent(
                    activity,
                    EmailModifyStep1Activity::class.java
                )
            )
        }
    }

    override fun render(state: EmailViewState) {
        if (state.uiEvent is EmailViewState.UiEvent.CheckPswSuccessEvent) {
            val intent = Intent(this, EmailModifyStep2Activity::class.java)
            // This key must match the one EmailModifyStep2Activity passes to B in its
            // bindViewModel.
            intent.putExtra("password", password)
            EmailModifyStep2Activity.start(this, intent)
            // Finishing removes this screen, so pressing back in step two does not return here.
            finish()
        }
        // The window touch state follows isLoading on every render, so any state with isLoading
        // false undoes an earlier block.
        checkPswPb.visibility = if (state.isLoading) {
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }

        // A toast appears on every render whose errors is non-null, whatever the other fields
        // hold.
        state.errors?.let {
            ToastHelper.show(this, it)
        }

    }

}
