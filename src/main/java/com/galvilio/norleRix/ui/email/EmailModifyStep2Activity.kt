/*
 * Second screen of the email change: it takes the hashed password from step one, validates a new
 * address, and emits a ModifyEmailIntent carrying both. render receives each EmailViewState. On
 * EmailModifySuccessEvent it shows a toast, posts a MessageEvent on the default EventBus, stores
 * the address under "email" with SpHelper, and closes. The progress bar and window touch state
 * follow isLoading.
 */
package com.galvilio.norleRix.ui.email

import org.greenrobot.eventbus.EventBus
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.StringUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.RegexUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastHelper
import app.account.flow.EmailViewState
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_email_modify_step2.*

class EmailModifyStep2Activity : BaseActivity<EmailIntent, EmailViewState>() {

    private val intentSubject = PublishSubject.create<EmailIntent.ModifyEmailIntent>()
    // Assigned in onSubmitClicked before the intent is emitted, so it is set when render handles
    // the success that follows a submit.
    lateinit var email:String
    lateinit var md5Psw:String

    private val layoutId = R.layout.activity_email_modify_step2
    lateinit var mViewModel: EmailBindViewModel

    override fun A(): Int = layoutId

    private fun bindViewModel() {
        // Read before any intent can be sent, so md5Psw is initialised for every submit; the key
        // matches the extra set by EmailModifyStep1Activity.
        md5Psw = B("password")
        mViewModel.t()
            .`as`(AutoDispose.autoDisposable<EmailViewState>(v()))
            .subscribe(::render)
        mViewModel.r(createIntents())
    }

    private fun onBackClicked(v: View) {
        finish()
    }

    // Blank input and input failing RegexUtils.isEmail each stop with their own toast; only an
    // address passing both checks is emitted.
    private fun onSubmitClicked(v: View) {
        email = et_account_modify_email
            .editableText
            .toString()
            .trim()
        //判断邮箱
        if (StringUtils.isTrimEmpty(email)) {
            ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_email_input", this, R.string.warn_email_input))
            return
        }

        if (!RegexUtils.isEmail(email)) {
            ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_email_format", this, R.string.warn_email_format))
            return
        }

        // The hash from step one is sent unchanged alongside the new address.
        intentSubject.onNext(EmailIntent.ModifyEmailIntent(md5Psw, email))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel()
        initView()
    }

    private fun initView() {
        back.setOnClickListener(this::onBackClicked)
        toolbar_title.text = StringResUtils.getStringWithFallback("modify_email_key", this, R.string.modify_email_key)
        modify_psw_submit.setOnClickListener(this::onSubmitClicked)
    }

    fun createIntents(): Observable<EmailIntent> {
        // startWith makes InitialIntent arrive before any ModifyEmailIntent from the subject.
        return Observable.mergeArray<EmailIntent>(intentSubject)
            .startWith(EmailIntent.InitialIntent)
    }

    companion object {
        /**
         * Starts the given Intent as it is; the caller must target this class and set the
         * "password" extra, as step one does.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    override fun render(state: EmailViewState) {
        if (state.uiEvent is EmailViewState.UiEvent.EmailModifySuccessEvent) {
            ToastUtil.showToast(StringResUtils.getStringWithFallback("modify_success", this, R.string.modify_success))
            // On success the steps run in this order: toast, event, stored address, then finish.
            // The stored email is the value from the latest submit.
            EventBus.getDefault().post(MessageEvent(Constants.EventModifyEmailSuccess, -1))
            SpHelper.putString("email",email)
            finish()
        }
        // As in step one, every render sets both the bar and the window touch state from
        // isLoading.
        emailModifyPb.visibility = if (state.isLoading) {
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }

        // A toast appears on every render where errors is non-null, including states that also
        // succeed or load.
        state.errors?.let {
            ToastHelper.show(this, it)
        }

    }

}
