/*
 * Drives the login screen: it sets localized labels, wires buttons and text watchers, and turns
 * password-login taps and third-party authorization results into intents for the injected view
 * model. Button taps become LoginClicksIntent values pushed through loginClickIntent. ShareSDK
 * authorization results reach onComplete, which stores the open id, token and provider code and
 * pushes a ThirdPartLoginIntent. Both subjects are merged in intents(). Each state the view model
 * emits goes to render, which navigates on success, fills the fields for auto-login, locks touch
 * while loading and hands errors to NetErrorUnit.
 */
package com.galvilio.norleRix.ui.login

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import cn.sharesdk.facebook.Facebook
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.sina.weibo.SinaWeibo
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.tencent.qq.QQClientNotExistException
import cn.sharesdk.wechat.friends.Wechat
import cn.sharesdk.wechat.utils.WechatClientNotExistException

import com.blankj.utilcode.util.DeviceUtils
import com.github.dalnebex.mvi.base.view.activity.BaseActivity
import com.github.dalnebex.mvi.ext.reactivex.throttleFirstClicks
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.bindaccount.BindAccountActivity
import com.galvilio.norleRix.ui.bindaccount.ForgetPswActivity
import com.galvilio.norleRix.utils.RegexUtils
import com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity
import com.galvilio.norleRix.ui.email.EmailBindActivity
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.NetErrorUnit
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringUtil
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.ToastUtil
import app.login.LoginIntent
import app.login.LoginViewState
import com.tencent.mars.xlog.Log
import com.tencent.mars.xlog.Xlog
import com.tencent.mmkv.MMKV
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

import java.util.HashMap

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest

/**
 * Serves as both the EasyPermissions callback and the ShareSDK PlatformActionListener, so
 * permission results and authorization results both arrive on this activity.
 */
open class LoginActivity : BaseActivity<LoginIntent, LoginViewState>(), EasyPermissions.PermissionCallbacks, PlatformActionListener {
    private var isChecked = false
    /**
     * True only while the password field still holds the text restored from a remembered login;
     * any later change to that field resets it. Its value goes out as the fourth LoginClicksIntent
     * argument.
     */
    private var isRemember = false

    companion object {
        /**
         * Opens this screen from any FragmentActivity without extras.
         */
        fun launch(activity: FragmentActivity) = activity.run {
            startActivity(Intent(this, LoginActivity::class.java))
        }
    }

    @Inject
    lateinit var mViewModel: LoginViewModel

    override fun A(): Int = R.layout.activity_login

    /**
     * Subjects replay nothing, so an intent pushed before the view model subscribes through
     * intents() is not delivered.
     */
    private val loginClickIntent: PublishSubject<LoginIntent.LoginClicksIntent> = PublishSubject.create()
    private val thirdPartLoginIntent: PublishSubject<LoginIntent.ThirdPartLoginIntent> = PublishSubject.create()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UiUtils.setStatusBarColor(this, R.color.login_status_bar)
        // Every label and hint comes from StringUtil.getDisString, given a key name together with
        // the matching string resource.
        loginReset.text = StringUtil.getDisString("forget_psw", this, R.string.forget_psw)
        register.text = StringUtil.getDisString("register", this, R.string.register)
        loginBtn.text = StringUtil.getDisString("login", this, R.string.login)
        loginInputLy.hint = StringUtil.getDisString("email", this, R.string.email)
        loginPswInputLy.hint = StringUtil.getDisString("tips_psw_input", this, R.string.tips_psw_input)
        tv_remember_psw.text = StringUtil.getDisString("key_remember_password", this, R.string.key_remember_password)
        binds()
        // Brand and model are only logged.
        val brand = Build.BRAND
        val model = DeviceUtils.getModel()
        LogUtil.log(className, "model   $model")
        LogUtil.log(className, "brand   $brand")
    }

    private fun binds() {
        back.visibility = View.VISIBLE
        back.setOnClickListener { finish() }
        loginReset.updateBottomDivider(0, 0, 2, ContextCompat.getColor(this, R.color.gray_text))
        register.updateBottomDivider(0, 0, 2, ContextCompat.getColor(this, R.color.text_green))
        loginReset.setChangeAlphaWhenPress(true)
        register.setChangeAlphaWhenPress(true)
        loginBtn.setChangeAlphaWhenPress(true)
        LogUtil.log(className, SpHelper.getEmail())
        // The saved email is filled in before the email TextWatcher is attached below, so this
        // setText neither empties the password nor unticks remember.
        loginEmailEt.setText(SpHelper.getEmail())
        // The Weibo, QQ and WeChat buttons show only when the stored language string contains
        // zh_hans; the Facebook button keeps its layout visibility.
        if (SpHelper.getLanguage().contains("zh_hans")) {
            login_weibo.visibility = View.VISIBLE
            login_qq.visibility = View.VISIBLE
            login_wechat.visibility = View.VISIBLE
        } else {
            login_weibo.visibility = View.GONE
            login_qq.visibility = View.GONE
            login_wechat.visibility = View.GONE
        }
        loginReset.setOnClickListener {
            // ForgetPswActivity gets the trimmed field text and whether RegexUtils.isEmail accepts
            // it.
            val account = loginEmailEt.text.toString().trim()
            ForgetPswActivity.start(this, Intent(this, ForgetPswActivity::class.java)
                    .putExtra("account", account).putExtra("isEmailType", RegexUtils.isEmail(account)))
        }
        register.setOnClickListener {
            RegisterNewActivity.start(this)
        }

        login_fb.setOnClickListener {
            val plat = ShareSDK.getPlatform(Facebook.NAME)
            doAuthorize(plat)
        }
        login_weibo.setOnClickListener {
            val plat = ShareSDK.getPlatform(SinaWeibo.NAME)
            doAuthorize(plat)
        }
        login_qq.setOnClickListener {
            // QQ and WeChat are checked for an installed client before authorizing, while Facebook
            // and Weibo go straight to doAuthorize; a missing client can still be reported later
            // through onError.
            if (isQQClientAvailable(this)) {
                val plat = ShareSDK.getPlatform(QQ.NAME)

                doAuthorize(plat)
            } else {
                ToastUtil.showToast("QQ没有安装")
            }

        }


        login_wechat.setOnClickListener {
            if (isWeixinAvilible(this)) {
                val plat = ShareSDK.getPlatform(Wechat.NAME)
                doAuthorize(plat)
            } else {
                ToastUtil.showToast("微信没有安装")
            }
        }

        // Each click that passes throttleFirstClicks reads both fields at that moment, so the
        // intent carries the current text, not the text from when binds ran.
        loginBtn
                .throttleFirstClicks()
                .map {
                    val username = loginEmailEt.text.toString().trim()
                    val password = loginPswEt.text.toString().trim()
                    // Read at click time, so it is true only if the password field was not changed
                    // after being restored.
                    val isDefultPsw = isRemember
                    val rememberPsw = ckb_remember_psw.isSelected
                    LoginIntent.LoginClicksIntent(true, username, password, isDefultPsw, rememberPsw, "")
                }
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(loginClickIntent)

        mViewModel
                .states()
                .`as`(AutoDispose.autoDisposable(scopeProvider))
                .subscribe(::render)

        // States are subscribed above before intents are handed over, so render is already
        // listening when the idle CancelIntent (prepended in intents()) is processed.
        mViewModel.processIntents(intents())
        // These steps run after the states subscription and processIntents. When a password is
        // remembered the field is filled with fixed text and isRemember is set. The password
        // watcher is attached only afterwards, so this setText leaves isRemember true.
        ckb_remember_psw.isSelected = SpHelper.isRememberPsw()
        if (SpHelper.isRememberPsw()) {
            isRemember = true
            loginPswEt.setText("idoooss")
        }
        // The whole row toggles the checkbox, and its selected state is what the click mapping
        // reads as rememberPsw.
        ll_remember_psw.setOnClickListener {
            ckb_remember_psw.isSelected = !ckb_remember_psw.isSelected
        }

        loginPswEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Fires on every change, including setText from render and the email watcher, so a
                // restored password stops counting as remembered as soon as it is replaced.
                isRemember = false
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        loginEmailEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                // Emptying the password here also fires the password watcher, so editing the email
                // clears the password, unticks remember and resets isRemember together.
                loginPswEt.setText("")
                ckb_remember_psw.isSelected = false
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

        })
        // Color 0 is fully transparent ARGB, so the toolbar shows no background.
        toolbar.setBackgroundColor(0)
    }


    /**
     * Shows loading, then for a non-null platform registers this activity as the listener, removes
     * any still-valid authorization so a new one is requested, calls SSOSetting(false) and starts
     * authorize. The result comes back to onComplete, onError or onCancel, each of which calls
     * dismissLoading.
     */
    private fun doAuthorize(plat: Platform?) {
        showLoading()
        plat?.let {
            it.setPlatformActionListener(this)
            if (plat.isAuthValid) {
                plat.removeAccount(true)//移除授权状态和授权信息
            }
            plat.SSOSetting(false)

            it.authorize()
        }


    }

    /**
     * 尝试获取权限
     */
    private fun getPermissions() {
        // With fine location already granted the device SDK starts at once; otherwise location and
        // storage are requested together under RC_LOC_PERM, and the answer comes back through
        // onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            //如果有权限了
            LogUtil.log(className, "有定位权限")
            SkipDeviceManager.getInstance().initSDK(BaseApplication.INSTANCE)
        } else {
            LogUtil.log(className, "去申请定位")
            val request = PermissionRequest.Builder(this, BaseActivity.RC_LOC_PERM,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .setNegativeButtonText(StringUtil.getDisString("cancel", this, R.string.cancel))
                    .setPositiveButtonText(StringUtil.getDisString("confirm", this, R.string.confirm))
                    .setRationale(StringUtil.getDisString("warn_location_permission", this, R.string.warn_location_permission))
                    .build()
            EasyPermissions.requestPermissions(request)
        }

    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.log(className, "onPermissionsDenied")
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        LogUtil.log(className, "onPermissionsDenied")
        // Passing the result to EasyPermissions is what routes it on to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.log(className, "onPermissionsGranted")
        // Each granted permission is checked separately. Location alone starts the device SDK.
        // Storage alone can open the log appender, but only when icManager returns a non-empty
        // logPath.
        if (requestCode == BaseActivity.RC_LOC_PERM) {
            if (perms.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                SkipDeviceManager.getInstance().initSDK(BaseApplication.INSTANCE)
            }
            if (perms.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                val logPath = SkipDeviceManager.getInstance().icManager?.logPath

                if (!logPath.isNullOrEmpty()) {
                    // Opens the Xlog file appender under logPath, saves the path in the default
                    // MMKV under the key logPath, turns console output off and routes Log through
                    // Xlog.
                    Xlog.appenderOpen(
                            0,
                            0, "$logPath/AndroidMap", logPath, "android_active", "")
                    val mmkv = MMKV.defaultMMKV()
                    mmkv.encode("logPath", logPath)
                    Xlog.setConsoleLogOpen(false)
                    Log.setLogImp(Xlog())
                }

            }
        }
        LogUtil.log("TabActivity", "onPermissionsGranted:" + requestCode + ":" + perms.size)
    }


    /**
     * The idle CancelIntent (the view model's initial intent) is always emitted first, ahead of any click or third-party login intent.
     */
    override fun intents(): Observable<LoginIntent> = Observable.mergeArray(
            loginClickIntent, thirdPartLoginIntent
    ).startWith(LoginIntent.CancelIntent)


    override fun render(state: LoginViewState) {

        // Only one uiEvent branch runs per state. LoginSuccess finishes the activity and returns,
        // so the loading and error handling below is skipped for that state.
        when (state.uiEvent) {
            is LoginViewState.UiEvent.LoginSuccess -> {
                //登录成功
                LogUtil.log(className, SpHelper.hasUser().toString())

                // With a stored user the main screen opens. Otherwise the response account goes to
                // EmailBindActivity, flagged as a third-party login, and the stored password is
                // cleared first.
                if (SpHelper.hasUser()) {
                    MainActivity.start(this)
                } else {
                    val email = Intent(this, EmailBindActivity::class.java)
                    email.putExtra("valueAccount", state.uiEvent.loginResp.account)
                    email.putExtra("isThirdPartLogin", true)
                    SpHelper.putPsw("")
                    EmailBindActivity.start(this, email)


                    //跳转激活或绑定邮箱界面
                }
                finish()
                return
            }


            is LoginViewState.UiEvent.TryAutoLogin -> {
                //尝试自动登录
                val userName = state.uiEvent.username
                val password = state.uiEvent.password

                // The email must be set before the password. Setting the email fires its watcher,
                // which empties the password and unticks remember, and only then is the password
                // written. That write fires the password watcher, so isRemember is false when the
                // intent below is built.
                loginEmailEt.setText(userName.toCharArray(), 0, userName.length)
                loginPswEt.setText(password.toCharArray(), 0, password.length)
                if (state.uiEvent.autoLogin) {
                    // The intent goes straight into loginClickIntent, the same path a button tap
                    // takes but without throttling.
                    loginClickIntent.onNext(LoginIntent.LoginClicksIntent(true, userName, password, isRemember, SpHelper.isRememberPsw(), ""))
                }
            }
            is LoginViewState.UiEvent.LoginNeedBind ->
                startActivity(Intent(this, BindAccountActivity::class.java).putExtra("isThirdPartLogin", true))
            else -> {}
        }
        // While loading, touches on the whole window are blocked and loginPb is shown; a
        // non-loading state restores touch and hides it.
        if (state.isLoading) {
            UiUtils.setNotTouchable(window)//禁止触摸


            LogUtil.log(className, "显示")
        } else {
            //恢复可触摸
            UiUtils.clearNotTouchable(window)
            LogUtil.log(className, "隐藏")

        }
        loginPb.setVisibility(if (state.isLoading) View.VISIBLE else View.GONE)
        // Errors are handed on whenever present, independent of the uiEvent handled above.
        state.errors?.let {
            NetErrorUnit.handleError(this, state.errors)
        }
    }


    /**
     * 授权回调
     */
    override fun onComplete(platform: Platform, action: Int, res: HashMap<String, Any>?) {
        // Loading is dismissed at once. The stored values and the intent are handled inside
        // runOnUiThread.
        dismissLoading()
        runOnUiThread {
            platform.let {
                // Maps the platform name to the numeric provider code sent with the intent, and -1
                // for any other name. For example, a WeChat result gives 104, which is saved as
                // the string "104".
                val provider = when (it.name) {
                    Facebook.NAME -> 100
                    Wechat.NAME -> 104
                    QQ.NAME -> 105

                    SinaWeibo.NAME -> 106
                    else -> -1
                }
                // BindAccountActivity binds the account with these when the server asks for a bind.
                SpHelper.putThirdOpenid(it.db.userId)
                SpHelper.putThirdAccessToken(it.db.token)
                SpHelper.putThirdPlatform(provider.toString())
                // Sends the open id, token and provider code to the view model through the merged
                // intents() stream.
                thirdPartLoginIntent.onNext(LoginIntent.ThirdPartLoginIntent(it.db.userId, it.db.token, provider))
            }


        }
    }

    /**
     * 授权错误
     */
    override fun onError(platform: Platform, action: Int, throwable: Throwable) {
        dismissLoading()
        // Only a missing WeChat or QQ client produces a toast; every other failure is just logged.
        if (throwable is WechatClientNotExistException) {
            ToastUtil.showToast("微信没有安装")
        } else if (throwable is QQClientNotExistException) {
            ToastUtil.showToast("QQ没有安装")
        }

        LogUtil.log("第三方登錄錯誤", "${platform.name} Throwable  ${throwable.localizedMessage}")
    }


    override fun onCancel(platform: Platform?, action: Int) {
        // A cancelled authorization only clears loading and sends no intent.
        dismissLoading()
    }

    /**
     * 判断微信是否安装
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager// 获取packagemanager
        // Scans every installed package and returns true on the first package name that matches.
        // It returns false when nothing matches or the list is null.
        val pinfo = packageManager.getInstalledPackages(0)// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    /**
     * 判断 qq 是否可用
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val packageManager = context.packageManager
        // Same scan as isWeixinAvilible, matched against the QQ package name instead.
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName

                if (pn == "com.tencent.mobileqq") {
                    return true
                }

            }
        }
        return false
    }


}
