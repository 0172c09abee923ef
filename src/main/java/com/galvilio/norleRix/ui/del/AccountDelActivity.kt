/*
 * Sends each submit click's password to AccountDelViewModel as a DelIntent and renders the states
 * it returns. While a request runs it shows the progress bar with touches blocked. It shows an
 * error toast on failure, and on DelSuccess it logs out and restarts.
 */
package com.galvilio.norleRix.ui.del

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.ActivityUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastHelper
import com.galvilio.norleRix.utils.UiUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Deletes the account after the user types its password (AccountMgrFragment item 32). Once the
 * server has deleted it, the local data is gone (AccountDelDataSourceRepository), the session is
 * dropped and the app starts again from the launcher, as a logout does.
 */
class AccountDelActivity : BaseActivity<AccountDelIntent, AccountDelViewState>() {

    /**
     * Must be assigned before onCreate subscribes to it, or reading it throws.
     */
    lateinit var mViewModel: AccountDelViewModel

    private val delSubject = PublishSubject.create<AccountDelIntent.DelIntent>()

    override fun A(): Int = R.layout.activity_account_del

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.toolbar_title).text =
            StringResUtils.getStringWithFallback("delete_account", this, R.string.delete_account)
        findViewById<View>(R.id.account_del_submit).setOnClickListener {
            // The password is trimmed and sent even when empty; this screen does not check it.
            val psw = findViewById<EditText>(R.id.et_account_del_psw).text.toString().trim()
            delSubject.onNext(AccountDelIntent.DelIntent(psw))
        }
        // States are bound to the view's lifecycle through AutoDispose, and only then are the
        // intents handed over, starting with InitialIntent.
        mViewModel.t().`as`(AutoDispose.autoDisposable<AccountDelViewState>(v())).subscribe(::render)
        mViewModel.r(intents())
    }

    override fun intents(): Observable<AccountDelIntent> =
        Observable.mergeArray<AccountDelIntent>(delSubject).startWith(AccountDelIntent.InitialIntent)

    override fun render(state: AccountDelViewState) {
        findViewById<View>(R.id.accountDelPb).visibility = if (state.isLoading) {
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }
        // Clears the session and cached user data, then finishes every activity and starts
        // SplashOneActivity, leaving it as the only screen.
        if (state.uiEvent is AccountDelViewState.AccountDelViewStateEvent.DelSuccess) {
            SkipUtils.logout()
            SkipUtils.clearUserCache2()
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(SplashOneActivity::class.java)
            finish()
        }
        // The view model clears errors in the next state, so each error is toasted once.
        state.errors?.let { ToastHelper.show(this, it) }
    }

    companion object {
        fun start(activity: FragmentActivity) = activity.startActivity(Intent(activity, AccountDelActivity::class.java))
    }
}
