/*
 * Hosts the settings and account fragments and turns a logout tap into a LogoutIntent for
 * SettingViewModel. The only source of intents is logoutSubject, bound through processIntents
 * after the states subscription so that render is already listening. When render sees
 * LogoutSuccessEvent it clears the local session through SkipUtils, finishes every activity and
 * starts SplashOneActivity. Any error carried by a state is shown by NetworkErrorHelper.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.setting.SettingIntent
import app.setting.SettingViewState
import com.blankj.utilcode.util.ActivityUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.tab.mine.account.AccountMgrFragment
import com.galvilio.norleRix.ui.SplashOneActivity
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.StringResUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Settings, opened from the Mine tab: the settings list (SettingFragment), the account list
 * (AccountMgrFragment: profile, third-party binds, password, deletion, email) and the logout button,
 * which signs out through this screen's SettingViewModel and starts the app again from the
 * launcher.
 */
class MineSettingActivity : BaseActivity<SettingIntent, SettingViewState>() {

    lateinit var mViewModel: SettingViewModel

    /**
     * A PublishSubject, so taps made before processIntents runs are dropped, and each tap sends
     * its own logout intent.
     */
    private val logoutSubject = PublishSubject.create<SettingIntent.LogoutIntent>()

    override fun A(): Int = R.layout.activity_mine_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_title).text = StringResUtils.getStringWithFallback("setting", this, R.string.setting)
        findViewById<TextView>(R.id.tv_logout).setOnClickListener { logoutSubject.onNext(SettingIntent.LogoutIntent) }
        // The fragment manager restores both fragments after a recreation, so adding them again
        // would stack duplicates.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_setting, SettingFragment())
                .add(R.id.fl_account, AccountMgrFragment()).commit()
        }
        mViewModel.states().`as`(AutoDispose.autoDisposable<SettingViewState>(v())).subscribe(::render)
        mViewModel.processIntents(intents())
    }

    /**
     * There is no initial intent, so the view model receives nothing until the first logout tap.
     */
    override fun intents(): Observable<SettingIntent> = Observable.mergeArray<SettingIntent>(logoutSubject)

    override fun render(state: SettingViewState) {
        if (state.uiEvent is SettingViewState.SettingUiEvent.LogoutSuccessEvent) {
            // The local logout and cache clearing come before every activity is closed; then the
            // splash screen starts and finish() ends this one too.
            SkipUtils.logout()
            SkipUtils.clearUserCache2()
            ActivityUtils.finishAllActivities()
            ActivityUtils.startActivity(SplashOneActivity::class.java)
            finish()
        }
        state.errors?.let { NetworkErrorHelper.showNetworkError(this, it) }
    }

    companion object {
        fun start(activity: FragmentActivity, intent: Intent) = activity.startActivity(intent)
    }
}
