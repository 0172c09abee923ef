/*
 * Screen where the user changes their password, built as an MVI view. Confirm clicks become
 * SubmitIntent values in a subject, intents() puts an InitIntent first and hands the stream to the
 * view model, and every state it emits comes back through render. The screen listens on the
 * default EventBus from onCreate to onDestroy, and can open ForgetPswActivity with an account
 * filled in from SpHelper.
 */
package com.galvilio.norleRix.ui.modify

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.modify.di.ModifyIntent
import app.modify.di.PswModifyViewState
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.ForgetPswActivity
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_modify_psw.*
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PswModifyActivity : BaseActivity<ModifyIntent, PswModifyViewState>() {
    /**
     * Must be assigned before onCreate calls initViews; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: PswModifyViewModel
    private val layoutId = R.layout.activity_modify_psw

    override fun A(): Int {
        return layoutId
    }

    /**
     * A PublishSubject keeps nothing, so clicks made before the view model subscribes through
     * intents() are lost.
     */
    private val intentSubject: PublishSubject<ModifyIntent.SubmitIntent> = PublishSubject.create()

    private fun initViews() {
        edt_old_psw.hint=StringResUtils.getStringWithFallback("old_password", this, R.string.old_password)
        edt_psw.hint=StringResUtils.getStringWithFallback("new_password", this, R.string.new_password)
        edt_psw_confirm.hint=StringResUtils.getStringWithFallback("new_password", this, R.string.new_password)
        pswModifyBtn.text=StringResUtils.getStringWithFallback("confirm", this, R.string.confirm)
        toolbar_title.text=StringResUtils.getStringWithFallback("change_password", this, R.string.change_password)
        tv_forget_psw.text=StringResUtils.getStringWithFallback("forget_psw", this, R.string.forget_psw)

        tv_forget_psw.visibility = View.VISIBLE
        tv_forget_psw.setOnClickListener { openForgetPsw(it) }
        back.setOnClickListener { onBackClick(it) }
        pswModifyBtn.setOnClickListener { onModifyClick(it) }

        // Subscribing to states before bindIntents lets render see every emission, including
        // one-shot states that the view model follows at once with a cleared copy.
        mViewModel.states.`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe { render(it) }
        mViewModel.bindIntents(intents())
    }

    private fun openForgetPsw(view: View) {
        val intent = Intent(this, ForgetPswActivity::class.java)
        intent.putExtra("JUMP_FROM", "JUMP_FROM_MODIFY")
        // Outside Simplified Chinese, the account name is sent and isEmailType stays true. In
        // Simplified Chinese a stored phone wins: with a phone, isEmailType is false and the phone
        // is sent. With no phone but an account name, it is true and the name is sent. With
        // neither, it is false with an empty account.
        var isEmailType = true
        var account = ""
        if (SpHelper.isSimplifiedChinese()) {
            if (SpHelper.getPhone2().isNullOrEmpty()) {
                if (SpHelper.getAccountName().isNullOrEmpty()) {
                    isEmailType = false
                    account = ""
                } else {
                    isEmailType = true
                    account = SpHelper.getAccountName()
                }
            } else {
                isEmailType = false
                account = SpHelper.getPhone2()
            }
        } else {
            account=SpHelper.getAccountName()
        }

        intent.putExtra("account", account)
        intent.putExtra("isEmailType", isEmailType)
        ForgetPswActivity.start(this, intent)
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * The three fields are sent as typed, empty strings included, with no check here.
     */
    private fun onModifyClick(view: View) {
        intentSubject.onNext(
            ModifyIntent.SubmitIntent(
                edt_old_psw.text.toString(),
                edt_psw.text.toString(),
                edt_psw_confirm.text.toString()
            )
        )
    }

    override fun intents(): Observable<ModifyIntent> {
        // mergeArray over one source just forwards intentSubject; startWith makes InitIntent the
        // first intent on each subscription.
        return Observable.mergeArray<ModifyIntent>(intentSubject)
            .startWith(ModifyIntent.InitIntent)
    }

    override fun render(state: PswModifyViewState) {

        // The view model follows any state carrying a uiEvent with a copy where it is null, so
        // this runs once per success. It posts MessageEvent(6666, -1), turns off remember-password
        // and empties the saved password before finishing.
        if (state.uiEvent is PswModifyViewState.UiEvent.ModifyPswSuccess) {
            EventBus.getDefault().post(MessageEvent(6666, -1))
            SpHelper.setRememberPsw(false)
            SpHelper.setPsw("")
            ToastUtil.showShortToast(StringResUtils.getStringWithFallback("modify_success", this, R.string.modify_success))
            finish()
        }

        pswModifyPb.run {
            // Block touches on the window while the request is running
            if (state.isLoading) {
                UiUtils.setNotTouchable(window)
            } else {
                UiUtils.clearNotTouchable(window)
            }
            visibility = if (state.isLoading) View.VISIBLE else View.GONE
        }

        // Shown once per error for the same reason: the next state has errors set to null.
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // Only code 63 is handled; it closes this screen.
        when (ev.code) {
            63 -> {
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // EventBus throws if the same subscriber registers twice, so registration is guarded;
        // onDestroy undoes it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    companion object {
        fun start(activity: FragmentActivity) {
            activity.startActivity(Intent(activity, PswModifyActivity::class.java))
        }
    }
}
