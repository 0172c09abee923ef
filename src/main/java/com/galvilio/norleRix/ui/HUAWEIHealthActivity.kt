package com.galvilio.norleRix.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.api.SchedulerProvider
import app.network2.ServiceManager
import app.norlerix.sync.HuaweiFitRepository
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.bindaccount.base.BaseEasyActivity
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.huawei.hms.support.account.HuaweiIdSignIn
import com.uber.autodispose.AutoDispose
import javax.inject.Inject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Huawei Health, opened from the settings list: whether the app holds a valid Huawei Health
 * authorisation (BaseApplication.huaweiResp). Disconnecting deletes the app's consent on Huawei
 * Health (HuaweiFitRepository.queryAppAuth); once that is answered the authorisation is dropped and
 * 802 posted, on which the main screen saves the emptied HUAWEI_AUTH_SETTING to the backend.
 * Connecting starts the Huawei ID sign-in (not rebuilt here: it answers as a user who allows) and
 * hands its authorisation code to the main screen (801), which gets the token and the open id, keeps
 * them and posts 802; this screen then shows the new state.
 */
class HUAWEIHealthActivity : BaseEasyActivity() {

    @Inject
    lateinit var serviceManager: ServiceManager

    @Inject
    lateinit var schedulerProvider: SchedulerProvider

    override fun getLayoutId(): Int = R.layout.activity_third_party_health

    override fun initData() {
        tv(R.id.toolbar_title).text = StringResUtils.getStringWithFallback("huawei_health_kit", this, R.string.huawei_health_kit)
        v<View>(R.id.back).setOnClickListener { finish() }
        v<View>(R.id.bt_third_bind).setOnClickListener {
            if (BaseApplication.instance.isTokenValid) {
                showLoading()
                HuaweiFitRepository(serviceManager, schedulerProvider).queryAppAuth()
                    .observeOn(schedulerProvider.ui())
                    .`as`(AutoDispose.autoDisposable(v()))
                    .subscribe({
                        hideLoading()
                        BaseApplication.instance.huaweiResp = HUAWEIResp()
                        EventBus.getDefault().post(MessageEvent(Constants.EventHUAWEIUploadSetting, -1))
                        showState()
                    }, {
                        hideLoading()
                        NetworkErrorHelper.showNetworkError(this, it)
                    })
            } else {
                HuaweiIdSignIn.signIn { EventBus.getDefault().post(MessageEvent(Constants.EventHUAWEIGetToken, HUAWEIResp(code = it))) }
            }
        }
        showState()
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAuthSaved(ev: MessageEvent) {
        if (ev.code == Constants.EventHUAWEIUploadSetting) showState()
    }

    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    private fun showState() {
        val connected = BaseApplication.instance.isTokenValid
        tv(R.id.tv_third_status).text = getString(if (connected) R.string.third_party_connected else R.string.no_connect)
        tv(R.id.bt_third_bind).text = getString(if (connected) R.string.unbind else R.string.btn_txt_connect)
    }

    companion object {
        fun start(activity: FragmentActivity) = activity.startActivity(Intent(activity, HUAWEIHealthActivity::class.java))
    }
}
