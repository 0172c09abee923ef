/*
 * Feeds three PublishSubjects, merged after the two start intents, into LoginViewModel and turns
 * each LoginViewState into the loading dialog and navigation. Third-party sign-in runs through
 * ShareSDK: authorize starts the platform flow, and onComplete stores the open id, token and
 * provider code before emitting the login intent. One-key login creates a PhoneNumberAuthHelper
 * whose token becomes a mobile login intent, while the EventBus events from its page route to the
 * same handlers. The helper and the EventBus registration live from onCreate to onDestroy, which
 * detaches both.
 */
package com.galvilio.norleRix.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.login.LoginIntent
import app.login.LoginViewState
import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.ui.login.LoginViewModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetErrorUnit
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringUtil
import com.galvilio.norleRix.utils.onekeylogin.BaseUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ResultCode
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet
import com.blankj.utilcode.util.ToastUtils
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap
import javax.inject.Inject

/**
 * The login landing: one-key login with the phone's number (the carrier page that CustomXmlConfig
 * lays out, whose controls post MessageEvent 6001-6007 here; its edit-number control opens the
 * code login), third-party sign-in, login with an account and registration. A login opens
 * MainActivity; this screen stays under it until MainActivity.finishLoginActivities().
 */
class SplashTwoActivity : BaseActivity<LoginIntent, LoginViewState>(), PlatformActionListener {

    @Inject
    lateinit var mViewModel: LoginViewModel

    /**
     * PublishSubjects keep nothing, so an onNext before processIntents subscribes would be lost;
     * every emission here comes from a click or a callback after onCreate.
     */
    private val thirdPartLoginIntent: PublishSubject<LoginIntent.ThirdPartLoginIntent> = PublishSubject.create()
    private val mobileLoginIntent: PublishSubject<LoginIntent.LoginMobileIntent> = PublishSubject.create()
    private val translationsIntent: PublishSubject<LoginIntent> = PublishSubject.create()
    /**
     * Set only by startOneKeyLogin and cleared in onDestroy. Every use goes through ?., so the
     * event and third-party paths still work when one-key login was never opened.
     */
    private var authHelper: PhoneNumberAuthHelper? = null

    /**
     * Supplies this screen's layout resource to the base class.
     */
    override fun A(): Int = R.layout.activity_splash_two

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // text() sets the label and returns the view, so the click listener chains onto it.
        text(R.id.tv_splash_login, "login", R.string.splash_login)
            .setOnClickListener { open("com.galvilio.norleRix.ui.login.LoginNewActivity") }
        text(R.id.tv_splash_register, "register", R.string.splash_register)
            .setOnClickListener { open("com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity") }
        findViewById<View>(R.id.tv_splash_facebook).setOnClickListener { authorize(Facebook.NAME) }
        // Weibo, QQ and WeChat are offered in simplified Chinese only, as on LoginActivity; so is the
        // one-key (phone number) login, whose code login takes a phone number only there
        // (InputValidator.validateLoginAccount).
        val chinese = SpHelper.isChinese()
        text(R.id.tv_splash_one_key_login, "one_key_login_local_phone_number_login", R.string.splash_one_key_login).apply {
            visibility = if (chinese) View.VISIBLE else View.GONE
            setOnClickListener { startOneKeyLogin() }
        }
        // Each pair ties a button to its ShareSDK platform name; all three follow the one-key
        // button's visibility rule.
        for ((id, name) in listOf(R.id.tv_splash_wechat to Wechat.NAME, R.id.tv_splash_qq to QQ.NAME, R.id.tv_splash_weibo to SinaWeibo.NAME)) {
            findViewById<View>(id).visibility = if (chinese) View.VISIBLE else View.GONE
            findViewById<View>(id).setOnClickListener { authorize(name) }
        }
        // Registered here for the one-key page's events and unregistered in onDestroy.
        EventBus.getDefault().register(this)
        // States are bound to scopeProvider through AutoDispose, so the subscription ends with the
        // activity.
        mViewModel.states().`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(::render)
        mViewModel.processIntents(intents())
    }

    /** After the idle intent, the app config (DismissIntent); its answer asks for the translations (ClearIntent) when they are due. */
    override fun intents(): Observable<LoginIntent> =
        Observable.merge(thirdPartLoginIntent, mobileLoginIntent, translationsIntent)
            .startWith(listOf(LoginIntent.CancelIntent, LoginIntent.DismissIntent))

    /**
     * Called for every state: the loading dialog follows isLoading each time, while uiEvent picks
     * at most one navigation or message.
     */
    override fun render(state: LoginViewState) {
        if (state.isLoading) showLoading() else dismissLoading()
        // LoginNeedBind opens BindAccountActivity with isThirdPartLogin set. GetConfigSuccess
        // sends ClearIntent only while SpHelper's need-download flag, which LanguageActivity sets,
        // is true.
        when (val event = state.uiEvent) {
            is LoginViewState.UiEvent.LoginSuccess, is LoginViewState.UiEvent.LoginMobileSuccess ->
                open("com.galvilio.norleRix.ui.MainActivity")
            is LoginViewState.UiEvent.LoginNeedBind ->
                open("com.galvilio.norleRix.ui.bindaccount.BindAccountActivity") { it.putExtra("isThirdPartLogin", true) }
            is LoginViewState.UiEvent.LoginNeedRegister, is LoginViewState.UiEvent.LoginMobileNeedRegister ->
                open("com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity")
            is LoginViewState.UiEvent.LoginNeedNoticeLockAccount -> ToastUtils.showShort(event.loginResp.msg)
            is LoginViewState.UiEvent.GetConfigSuccess -> if (SpHelper.getNeedDownLoad()) translationsIntent.onNext(LoginIntent.ClearIntent)
            else -> {}
        }
        // Errors are handled after the event and apart from it, so one state can both navigate and
        // report an error.
        state.errors?.let { NetErrorUnit.handleError(this, it) }
    }

    /** The one-key login page's controls: language, third-party icons, registration, and the way back to the other logins. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // quitLoginPage closes the carrier page before another screen opens. The also blocks run
        // even when authHelper is null, because also is called on the null result instead of being
        // skipped.
        when (event.code) {
            Constants.EventOneKeyLoginLanguage -> authHelper?.quitLoginPage().also { LanguageActivity.start(this) }
            Constants.EventOneKeyLoginQQ -> authorize(QQ.NAME)
            Constants.EventOneKeyLoginWECHAT -> authorize(Wechat.NAME)
            Constants.EventOneKeyLoginWEIBO -> authorize(SinaWeibo.NAME)
            Constants.EventOneKeyLoginRegister -> authHelper?.quitLoginPage().also { open("com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity") }
            // Only closes the carrier page, leaving the landing's own login buttons.
            Constants.EventOneKeyLoginAccountLogin -> authHelper?.quitLoginPage()
            Constants.EventOneKeyLoginMsgLogin -> authHelper?.quitLoginPage().also { open("com.galvilio.norleRix.ui.login.LoginMsgActivity") }
        }
    }

    /**
     * Each call builds a fresh listener and helper; getLoginToken then shows the carrier page and
     * reports back through the listener, with a 5000 ms timeout.
     */
    private fun startOneKeyLogin() {
        val helper = PhoneNumberAuthHelper.getInstance(this, object : TokenResultListener {
            override fun onTokenSuccess(ret: String) {
                val tokenRet = TokenRet.fromJson(ret)
                // Only CODE_SUCCESS leads to a login; any other code that reaches onTokenSuccess
                // is ignored here.
                if (tokenRet.code == ResultCode.CODE_SUCCESS) {
                    authHelper?.quitLoginPage()
                    // The listener may run off the main thread, so the intent is emitted on it,
                    // like the screen's other intents.
                    runOnUiThread { mobileLoginIntent.onNext(LoginIntent.LoginMobileIntent(tokenRet.token)) }
                }
            }

            override fun onTokenFailed(ret: String) {
                LogHelper.logInfo("SplashTwoActivity", "one-key login failed $ret")
                // On failure the page is closed and the SDK's message is shown as a toast.
                authHelper?.quitLoginPage()
                runOnUiThread { ToastUtils.showShort(TokenRet.fromJson(ret).msg) }
            }
        })
        authHelper = helper
        // The page has to be configured before getLoginToken displays it.
        BaseUIConfig.init(this, helper).configAuthPage()
        helper.getLoginToken(this, 5000)
    }

    /**
     * Shared by the landing's buttons and the one-key page's events. It returns silently, without
     * showing loading, when ShareSDK knows no platform by that name.
     */
    private fun authorize(name: String) {
        authHelper?.quitLoginPage()
        val platform = ShareSDK.getPlatform(name) ?: return
        showLoading()
        platform.setPlatformActionListener(this)
        // An existing authorisation is removed first, so every tap runs a full authorisation and
        // onComplete reads a fresh user id and token.
        if (platform.isAuthValid) {
            platform.removeAccount(true)
        }
        platform.SSOSetting(false)
        platform.authorize()
    }

    /**
     * Maps the platform to a provider code: Facebook 100, WeChat 104, QQ 105, Weibo 106, any other
     * -1. A QQ sign-in, for example, stores "105" and sends 105 in the intent.
     */
    override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>?) {
        val provider = when (platform.name) {
            Facebook.NAME -> 100
            Wechat.NAME -> 104
            QQ.NAME -> 105
            SinaWeibo.NAME -> 106
            else -> -1
        }
        // ShareSDK may call back off the main thread, so the loading dialog, the stored values and
        // the intent all go through runOnUiThread.
        runOnUiThread {
            dismissLoading()
            // BindAccountActivity binds the account with these when the server asks for a bind.
            SpHelper.putThirdOpenid(platform.db.userId)
            SpHelper.putThirdAccessToken(platform.db.token)
            SpHelper.putThirdPlatform(provider.toString())
            thirdPartLoginIntent.onNext(LoginIntent.ThirdPartLoginIntent(platform.db.userId, platform.db.token, provider))
        }
    }

    /**
     * Errors only hide the loading dialog and log; the user sees no message.
     */
    override fun onError(platform: Platform, action: Int, throwable: Throwable) {
        runOnUiThread { dismissLoading() }
        LogHelper.logInfo("SplashTwoActivity", "${platform.name} ${throwable.localizedMessage}")
    }

    /**
     * Cancelling likewise only hides the loading dialog; no intent is sent.
     */
    override fun onCancel(platform: Platform?, action: Int) {
        runOnUiThread { dismissLoading() }
    }

    override fun onDestroy() {
        // Detaching the listener stops the helper from calling back into a destroyed activity.
        authHelper?.setAuthListener(null)
        authHelper = null
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * The label comes from StringUtil.getDisString for the key, with resId passed alongside.
     */
    private fun text(id: Int, key: String, resId: Int): TextView =
        findViewById<TextView>(id).apply { text = StringUtil.getDisString(key, this@SplashTwoActivity, resId) }

    /**
     * Targets screens by class name through setClassName; extras edits the Intent before it starts
     * and by default adds nothing.
     */
    private fun open(className: String, extras: (Intent) -> Unit = {}) {
        startActivity(Intent().setClassName(this, className).also(extras))
    }
}
