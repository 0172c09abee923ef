/*
 * Runs the app's main screen after sign-in. On creation it applies the theme and screen-density
 * adaptation, initializes SDKs through BaseApplication and registers with EventBus. It then closes
 * the sign-in screens a second later and runs the first-launch permission and device-binding
 * prompts. Most later work arrives as MessageEvent codes on the main thread, which onMessageEvent
 * turns into voice reports through voicePlayer, music playback through musicController, QR
 * scanning, theme refresh or sign-out. voicePlayer stays null until a voice-setup event creates
 * it, so voice events before that do nothing. onDestroy undoes the setup: it unregisters from
 * EventBus, drops pending handler posts, stops skipping on the remembered device and releases the
 * players.
 */
package com.galvilio.norleRix.ui

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import app.device.listener.SkipDeviceManager

import app.audio.MusicManager
import app.audio.SoundManager2

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ScreenUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.base.page.ICMRequestPermissionActivity
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.WatchAuthorizeOneResp
import com.galvilio.norleRix.entity.music.MusicInfo
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.bindaccount.AccountInputPswActivity
import com.galvilio.norleRix.ui.bindaccount.BindAccountActivity
import com.galvilio.norleRix.ui.bindaccount.BindAccountVerifyCodeActivity
import com.galvilio.norleRix.ui.bindaccount.RegisterNewActivity
import com.galvilio.norleRix.ui.login.LoginMsgActivity
import com.galvilio.norleRix.ui.login.LoginNewActivity
import com.galvilio.norleRix.ui.scan.DeviceBindActivity
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.ScreenAdapterHelper
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.ICFragmentClearUnit
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.yzq.zxinglibrary.android.CaptureActivity
import com.yzq.zxinglibrary.bean.ZxingConfig

import com.galvilio.norleRix.ui.samsung.SamsungSDKManager
import app.codec.HrManager
import app.permission.PermissionRequest
import app.theme.ThemeManager

import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

import org.greenrobot.eventbus.ThreadMode

import kotlin.math.abs

class MainActivity : ICMRequestPermissionActivity() {
    /**
     * Created or replaced only by the voice-setup events in onMessageEvent; every use goes through
     * a null-checked call.
     */
    private var voicePlayer: SoundManager2? = null
    private var musicController: MusicManager? = null
    /**
     * Main-looper handler that carries only the delayed heart-rate report; onDestroy clears every
     * post on it.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Empty until setCurrentDeviceId is called; onDestroy stops skipping on this device only when
     * it is non-empty.
     */
    private var currentDeviceId = ""

    /**
     * Dialog references are kept so the theme event (code 8888) can tell whether a prompt is on
     * screen and show it again; each is passed back into showDialogAndReturn and replaced with
     * what that returns.
     */
    private var firstGetPermissionDialog: MaterialDialog? = null
    private var firstBindDeviceDialog: MaterialDialog? = null

    private var started = false
    private var created = false
    private var initialized = false

    /**
     * Time in milliseconds of the previous back press, used by the double-press exit in
     * onBackPressed.
     */
    private var lastTime: Long = 0

    companion object launcher {
        /**
         * Starts this screen from any FragmentActivity with a plain explicit intent and no flags.
         */
        fun start(activity: FragmentActivity) {
            val intent = Intent(activity, MainActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on a successful result that carries data under request code
        // Constants.RequestScanQrCode; a cancelled scan returns here silently.
        if (requestCode == Constants.RequestScanQrCode && resultCode == Activity.RESULT_OK && data != null) {
            val qrCode = data.getStringExtra("codedContent")
            LogHelper.logInfo("MainActivity", "RequestScanQrCode")
            if (!TextUtils.isEmpty(qrCode)) {
                // Only codes containing the expected download address are processed; an empty code
                // or any other text falls through to the error toast.
                if (qrCode!!.contains("https://gateway.example/download.html")) {
                    // Authorization codes need both a client_id and a secret query parameter; if
                    // either parses to empty, nothing is posted and no toast is shown, because the
                    // return below still runs.
                    if (qrCode.contains("client_id") && qrCode.contains("secret")) {
                        val clientId = SkipUtils.getQueryParam(qrCode, "client_id")
                        val secret = SkipUtils.getQueryParam(qrCode, "secret")
                        if (!TextUtils.isEmpty(clientId) && !TextUtils.isEmpty(secret)) {
                            val scanResp = WatchAuthorizeOneResp(clientId!!, secret!!)
                            EventBus.getDefault().post(MessageEvent(Constants.EventWatchRequestAuthorize, scanResp))
                        }
                    } else if (qrCode.contains("togetherId")) {
                        val togetherId = SkipUtils.getQueryParam(qrCode, "togetherId")
                        if (!TextUtils.isEmpty(togetherId)) {
                            // The together id is posted under event code 5656 for whichever
                            // subscriber handles it.
                            EventBus.getDefault().post(MessageEvent(5656, togetherId))
                        }
                    }
                    return
                }
            }
            ToastUtil.showShortToast(StringResUtils.getTranslatedString(R.string.ic_master_page_qrcode_error))
        }
    }

    override fun onBackPressed() {

        // Example: with lastTime 0, a press at 10000 ms gives a gap above 2000, so only the toast
        // shows; a press at 11500 gives 1500 and exits. A gap of exactly 2000 also exits.
        if (System.currentTimeMillis() - lastTime > 2000) {
            ToastUtil.showToast(StringResUtils.getStringWithFallback("warn_click_again_log_out", this, R.string.warn_click_again_log_out))
        } else {
            AppUtils.exitApp()
        }
        // Updated after both branches, so each press restarts the window; a press 2.5 s after the
        // toast shows the toast again instead of exiting.
        lastTime = System.currentTimeMillis()
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme is set before super.onCreate so that the window and inflated views are built
        // with it.
        val themeStyleRes: Int = ThemeManager.getThemeStyleRes()
        setTheme(themeStyleRes)
        super.onCreate(savedInstanceState)
        // Converts density through AutoSize before the layout is inflated, so view sizes use the
        // adapted density.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())

        BaseApplication.getInstance().initSdks()

        BaseApplication.getInstance().updateCrashUser()

        setContentView(R.layout.ic_activity_main)
        LogHelper.logInfo("MainActivity", "onCreate")
        started = true

        created = true

        initialized = true


        // EventBus throws if the same subscriber is registered twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        BaseApplication.getInstance().isForeground = true

        // Runs after the layout is set; the sign-in screens close one second later, through
        // scheduleFinishLoginActivities.
        scheduleFinishLoginActivities()
        musicController = MusicManager.getInstance()
        SpHelper.clearOtaInfoShow()
        BaseApplication.getInstance().sceneId = StatusBarHelper.getStatusBarHeight(this)

        setTheme(ThemeManager.getThemeStyleRes())
        // Called with isForce false, so on a normal start the prompts appear at most on the first
        // run that lacks permissions, as traced in checkFirstLaunch.
        checkFirstLaunch(false)
    }

    private var active = false
    override fun onRestart() {
        LogHelper.logInfo("MainActivity", "onRestart()")
        // Coming back from the stopped state, the screen width is read again and density
        // reconverted, so sizes follow the current width; ScreenAdapterHelper is refreshed before
        // super.onRestart.
        val autoSizeConfig = AutoSizeConfig.getInstance()
        autoSizeConfig.setScreenWidth(ScreenUtils.getScreenWidth())

        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())

        ScreenAdapterHelper.refreshAdapter()
        super.onRestart()
    }

    override fun onResume() {
        super.onResume()

        // Each time the screen resumes, two events are broadcast: one with code
        // EventSkipBCChallengeMedal and no value, and one with EventSkipModelRunning and false.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipBCChallengeMedal, null))

        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))

    }


    override fun onDestroy() {
        LogHelper.logInfo(MainActivity::class.java.simpleName, "onDestroy()")
        // Fragments are cleared first, before application data is reset and the players are
        // released.
        ICFragmentClearUnit.clearFragments(supportFragmentManager)
        this.active = false

        BaseApplication.getInstance().resetData()
        BaseApplication.getInstance().isForeground = false

        // Skipping is stopped only on the device last set through setCurrentDeviceId.
        if (!TextUtils.isEmpty(this.currentDeviceId)) {
            SkipDeviceManager.getManager().stopSkip(this.currentDeviceId)
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        // Passing null drops every pending post on mMainHandler, including a heart-rate report
        // queued by playHeartRate, so it cannot run after the players are released.
        this.mMainHandler.removeCallbacksAndMessages(null)
        this.voicePlayer?.release()

        this.musicController?.release()
        SamsungSDKManager.getInstance().destroy()

        super.onDestroy()
    }

    /**
     * 删除已不用的Activity
     */
    fun finishLoginActivities() {
        // Each call finishes every open instance of that screen class; classes with no open screen
        // are skipped.
        ActivityUtils.finishActivity(SplashTwoActivity::class.java)
        ActivityUtils.finishActivity(LoginMsgActivity::class.java)
        ActivityUtils.finishActivity(LoginNewActivity::class.java)
        ActivityUtils.finishActivity(RegisterNewActivity::class.java)
        ActivityUtils.finishActivity(AccountInputPswActivity::class.java)
        ActivityUtils.finishActivity(BindAccountActivity::class.java)
        ActivityUtils.finishActivity(BindAccountVerifyCodeActivity::class.java)
    }

    /**
     * 延迟1秒关闭登录相关页面
     */
    fun scheduleFinishLoginActivities() {
        // Uses its own Handler on the calling thread's looper rather than mMainHandler, so the
        // clearing in onDestroy does not cancel this post.
        Handler().postDelayed({ finishLoginActivities() }, 1000)
    }


    override fun onNewIntent(intent: Intent?) {

        super.onNewIntent(intent)
        LogHelper.logInfo("日记", "onNewIntent")
    }

    fun readUserFromSp(): RoomUser {
        // The stored user is JSON, parsed with the shared Gson instance.
        val userJson = SpHelper.getUser()
        var user: RoomUser?
        try {
            user = GsonHolder.getGson().fromJson(userJson, RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)

            // On a parse error an empty user is built by reflection; Gson returns null for empty
            // input, which the check below turns into a new RoomUser, so the method never returns
            // null.
            user = RoomUser::class.java.newInstance()
        }
        if (user == null) {
            return RoomUser()
        }
        return user
    }


    /**
     * 返回之前记录的首次登录获取权限标记，并把它置为true。
     * @return Boolean
     */
    fun getIsFirstLoginGetPermission(): Boolean {
        // Reads the flag before overwriting it with true, so after one call any later call reads
        // the true just written.
        val isFirstLoginGetPermission = SpHelper.getBoolean("SP_FIRST_LOGIN_GET_PERMISSION")
        SpHelper.putBoolean("SP_FIRST_LOGIN_GET_PERMISSION", true)
        return isFirstLoginGetPermission
    }

    fun playHeartRate() {
        // Reports only when voice is on, the value read from selectedIndex is above zero, and
        // HrManager.currentSeconds() is within 10 of the stored versionCode; for example 105
        // against 98 differs by 7 and passes, while 120 against 98 does not.
        val voiceHrmValue = BaseApplication.getInstance().selectedIndex
        if (SoundManager2.isVoiceEnabled() && voiceHrmValue > 0
            && abs(HrManager.currentSeconds() - BaseApplication.getInstance().versionCode) <= 10
        ) {
            LogHelper.logInfo("MainActivity", "sound playHeartRate")
            // Each new report cancels the one still pending, so events arriving less than 500 ms
            // apart speak only the last value.
            this.mMainHandler.removeCallbacksAndMessages(null)
            this.mMainHandler.postDelayed({ voicePlayer?.reportHeartRate(voiceHrmValue) }, 500)
        }
    }

    fun checkFirstLaunch(isForce: Boolean) {
        // With permissions granted, the device SDK is either told that init finished or, if it is
        // not yet initialized, permissions are refreshed; the method then returns below without
        // showing any prompt.
        val permission = getPermissionStatus()
        if (isPermissionGranted(permission)) {
            if (SkipDeviceManager.getManager().isSdkInited()) {
                SkipDeviceManager.getManager().onInitFinish(true)
            } else {
               refreshPermissions()
            }
        }

        // With the permissions held the permission flow above asks for what is missing (Bluetooth, location services).
        if (isPermissionGranted(permission)) {
            return
        }
        // Read before getIsFirstLoginGetPermission overwrites the stored flag on the next line.
        val isFirstLoginGetPermission = SpHelper.getBoolean("SP_FIRST_LOGIN_GET_PERMISSION")
        // Trace with isForce false: a stored false returns false, the flag becomes true and the
        // branches below run; a stored true returns here. With isForce true the call is
        // short-circuited, so the flag is not written and, if it was already true, the permission
        // request runs directly.
        if (!isForce && getIsFirstLoginGetPermission()) {
            return
        }

        // 如果用户已经点过授权，无论授权成功与否，都不再弹窗。
        if (isFirstLoginGetPermission) {
            PermissionRequest.getInstance().requestConnectCondition2(this, { permissionFunction, success ->

            }

            )


        } else {
            // 如果没有绑定过设备，弹窗显示“添加设备”
            val addedWearMac = SpHelper.getMacList()
            // A non-empty saved MAC list means a device was bound before, so only the permission
            // prompt is shown; otherwise the bind-device prompt is shown.
            if (addedWearMac.size > 0) {
                showFirstGetPermissionTips()
            } else {
                showFirstBindDeviceTips()
            }
        }
    }

    fun setActive(active: Boolean) {
        this.active = active
    }

    fun setCurrentDeviceId(currentDeviceId: String) {
        this.currentDeviceId = currentDeviceId
    }


    private fun applyTheme() {
        // Used by the theme event to re-apply the current theme style to this activity.
        val themeStyleRes = ThemeManager.getThemeStyleRes()
        setTheme(themeStyleRes)
    }

    /**
     * 首次获取权限提示弹窗
     */
    fun showFirstGetPermissionTips() {
        LogHelper.logInfo("MainActivity", "showFirstGetPermissionTipsDialog " + SpHelper.getString2("SP_APP_THEME_CODE", ""))
        // From API level S upward the prompt text asks for the Bluetooth connect permission; below
        // it a different message resource is used.
        val isAndroidS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
        val contentRes =
            if (isAndroidS) R.string.ic_apply_for_BLUETOOTH_CONNECT_permission else R.string.ic_home_permission_request_message_DE800
        val title = StringResUtils.getTranslatedString(contentRes)
        val button = StringResUtils.getTranslatedString(R.string.common_continue)
        this.firstGetPermissionDialog = DialogHelper.createInstance()
            .setActivity(this)
            .showDialogAndReturn(
                this.firstGetPermissionDialog,
                title,
                button,
                ThemeManager.getThemeColorRes(),{
                    // The callback ignores the outcome, so nothing further happens here whatever
                    // the user chooses.
                    PermissionRequest.getInstance().requestConnectCondition2(this, {
                            permissionFunction, success ->

                    })
                }
            )
    }

    /**
     * 首次绑定设备提示弹窗
     */
    fun showFirstBindDeviceTips() {
        LogHelper.logInfo("MainActivity", "showFirstBindDeviceTipsDialog()")
        this.firstBindDeviceDialog = DialogHelper.createInstance()
            .setActivity(this)
            .showDialogAndReturn(
                this.firstBindDeviceDialog,
                StringResUtils.getTranslatedString(R.string.ic_title_please_bind_device),
                StringResUtils.getTranslatedString(R.string.goto_bluetooth_connect_page),
                ThemeManager.getThemeColorRes(), {
                    // Only a successful result for the connect function opens device binding;
                    // other function names or failures do nothing.
                    PermissionRequest.getInstance().requestConnectCondition2(this, { permissionFunction, success ->
                        if ("FUNCTION_CONNECT" == permissionFunction && success) {
                            openDeviceBind()
                        }

                    })

                }
            )
    }

    private fun openDeviceBind() {
        val intent = Intent(this, DeviceBindActivity::class.java)
        // Device binding is opened with INTENT_IS_SKIP set to true.
        intent.putExtra("INTENT_IS_SKIP", true)
        DeviceBindActivity.start(this, intent)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Every focus change is broadcast with the new focus state as the value, whether focus was
        // gained or lost.
        EventBus.getDefault().post(MessageEvent(Constants.EventOnWindowFocusChange, hasFocus))
        if (hasFocus) {
            // On regaining focus the screen width is read again and density reconverted, as in
            // onRestart.
            val autoSizeConfig = AutoSizeConfig.getInstance()
            autoSizeConfig.setScreenWidth(ScreenUtils.getScreenWidth())
            AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources())
        }
    }


    /**
     * 设备支持相机和自动对焦时，申请相机权限后打开扫码页面
     */
    fun startScanWithPermission() {
        // The camera and autofocus features must both exist; if either is missing, the method logs
        // and returns without asking for the camera permission.
        if (!this.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA) || !this.packageManager.hasSystemFeature(
                PackageManager.FEATURE_CAMERA_AUTOFOCUS
            )
        ) {
            LogHelper.logInfo("MainActivity", "startScanWithRequestPermission Feature no support FEATURE_CAMERA or FEATURE_CAMERA_AUTOFOCUS")
            return
        }

        // The scanner opens only when the callback reports the camera function and success; a
        // denied permission leaves the screen as it is.
        PermissionRequest.getInstance().request2(this, "FUNCTION_CAMERA", { permissionFunction, success ->
            if ("FUNCTION_CAMERA" == permissionFunction && success) {
                this.showScanPage()
            }


        }
        )
    }

    private fun showScanPage() {
        val intent = Intent(this, CaptureActivity::class.java)
        // Turns off full-screen scan, beep, flashlight, album picker, vibration and the bottom
        // layout, and sets the tip text.
        val zxingConfig = ZxingConfig()
        zxingConfig.setFullScreenScan(false)
        zxingConfig.setPlayBeep(false)
        zxingConfig.setShowFlashLight(false)
        zxingConfig.setShowAlbum(false)
        zxingConfig.setShake(false)
        zxingConfig.setShowbottomLayout(false)
        zxingConfig.setStrTipsText(StringResUtils.getTranslatedString(R.string.ic_master_page_setting_bind_gateway_qrcodetips))
        intent.putExtra("zxingConfig", zxingConfig)
        // Started for a result under request code 866.
        startActivityForResult(intent, 866)
    }


    /**
     * 按事件码处理语音播报、音乐、主题切换、扫码等事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(messageEvent: MessageEvent) {
        // Delivered on the main thread, so branches may touch dialogs and start activities
        // directly. Values are cast to the type each branch expects, and a value of another type
        // throws ClassCastException. Codes with no branch are ignored.
        when (messageEvent.code) {

            Constants.EventDelAccount -> {
                // Finishes only this activity.
                finish()
            }

            // The server refused the session (BasicAuthInterceptor: 23 token invalid, 25 refresh
            // failed): signed out with its message and back to sign-in, as a logout restarts.
            Constants.EventTokenUnable, Constants.EventTokenRefreshFail -> if (!isFinishing) {
                // isFinishing becomes true once finishAllActivities has run, so when both codes
                // arrive, the second one skips the sign-out.
                ToastUtil.showToast(InputValidator.getServerErrorMessage("10000"))
                SkipUtils.logout()
                SkipUtils.clearUserCache2()
                ActivityUtils.finishAllActivities()
                ActivityUtils.startActivity(SplashOneActivity::class.java)
            }

            Constants.EventVoiceMusicPlayForce -> {
                val musicInfo = messageEvent.value as MusicInfo
                // Plays what the event's MusicInfo names, with its isMusic flag as the first
                // argument.
                this.musicController?.play2(musicInfo.isMusic, musicInfo.strMusicName)
            }

            Constants.EventVoiceMusicStop -> {
                this.musicController?.stop2()
            }

            Constants.EventVoiceMusicPlay -> {
                val voiceParams = BaseApplication.getInstance().getVoiceParams()
                // A musicType of 0 gives true as the first argument and any other value gives
                // false; the file name comes from the stored voice parameters.
                this.musicController?.play2(
                    voiceParams.musicType == 0, voiceParams.musicFileName
                )
            }

            7077 -> {
                // Event 7077 builds the voice player with a fixed type of 1, while the init and
                // refresh events use the configured voice type; each replaces the previous
                // instance.
                this.voicePlayer = SoundManager2.createInstance(
                    this,
                    1,
                    SpHelper.getLanguage()
                )
            }

            Constants.EventWatchStartScanQrCode -> {
                startScanWithPermission()
            }

            8888 -> {

                applyTheme()
                // A prompt is shown again only when its dialog exists and is showing, so closed
                // prompts stay closed after a theme change.
                val firstDialog = firstGetPermissionDialog
                if (firstDialog != null) {
                    if (firstDialog.isShowing) {
                        showFirstGetPermissionTips()
                    }
                }

                val firstBindDialog = firstBindDeviceDialog
                if (firstBindDialog != null) {
                    if (firstBindDialog.isShowing) {
                        showFirstBindDeviceTips()
                    }
                }

            }

            Constants.EventVoiceBCReadToStart -> {
                LogHelper.logInfo("MainActivity", "sound ready to start")
                this.voicePlayer?.reportReadyStart()
            }

            Constants.EventVoiceBCStart -> {
                LogHelper.logInfo("MainActivity", "sound start")
                // Simplified Chinese and English use playNextGo, and every other language uses
                // reportStart; the continue event below makes the same choice.
                if (SpHelper.isSimplifiedChinese() || SpHelper.isEnglish()) {
                    this.voicePlayer?.playNextGo()
                } else {
                    this.voicePlayer?.reportStart()
                }
            }

            Constants.EventVoiceBCMiddle -> {
                val params = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound middle")
                // Each stage report takes the mode, count, time, remaining count and remaining
                // time from the event's SoundPlayParams. playHeartRate follows and may queue a
                // delayed heart-rate report.
                this.voicePlayer?.reportCountdownStage(
                    params.nSkipMode, params.nSkipCount, params.nSkipTime,
                    params.nRemainCount, params.nRemainTime
                )

                this.playHeartRate()
            }

            Constants.EventVoiceBCEnd -> {
                val params = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound end")
                this.voicePlayer?.reportEnd(
                    params.nSkipMode, params.nSkipCount, params.nSkipTime,
                    params.nRemainCount, params.nRemainTime
                )

                this.playHeartRate()
            }

            Constants.EventVoiceBCEndFullMark -> {
                val params = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound fullmark")
                this.voicePlayer?.reportFullScore(
                    params.nSkipMode, params.nSkipCount, params.nSkipTime,
                    params.nRemainCount, params.nRemainTime
                )

                this.playHeartRate()
            }

            Constants.EventVoiceBCEndNoFullMark -> {
                val params = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound no fullmark")
                this.voicePlayer?.reportJumpStats(
                    params.nSkipMode, params.nSkipCount, params.nSkipTime,
                    params.nRemainCount, params.nRemainTime
                )

                this.playHeartRate()
            }

            Constants.EventVoiceBCInitSdk -> {
                this.voicePlayer = SoundManager2.createInstance(
                    this,
                    BaseApplication.getInstance().getVoiceParams().voiceType,
                    SpHelper.getLanguage()
                )
            }

            Constants.EventRefreshVoiceBCSetting -> {
                this.voicePlayer = SoundManager2.createInstance(
                    this,
                    BaseApplication.getInstance().getVoiceParams().voiceType,
                    SpHelper.getLanguage()
                )
            }

            Constants.EventVoiceBCStopPlay -> {
                this.voicePlayer?.reportFinish()
            }

            Constants.EventVoiceBCContinueStart -> {
                LogHelper.logInfo("MainActivity", "sound continue start")
                if (SpHelper.isSimplifiedChinese() || SpHelper.isEnglish()) {
                    this.voicePlayer?.playNextGo()
                } else {
                    this.voicePlayer?.reportContinueJump()
                }
            }

            Constants.EventVoiceBCRest -> {
                val params = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound rest")
                this.voicePlayer?.reportPauseCountdown(
                    params.nSkipMode, params.nSkipCount, params.nSkipTime,
                    params.nRemainCount, params.nRemainTime
                )

                this.playHeartRate()
            }

            Constants.EventVoiceBCEndTraining -> {
                val params = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound end training")
                this.voicePlayer?.reportEndTraining(
                    params.nSkipMode, params.nSkipCount, params.nSkipTime,
                    params.nRemainCount, params.nRemainTime
                )

                this.playHeartRate()
            }

            Constants.EventVoiceBCTestNumber -> {
                val number = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound EventVoiceBCTestNumber")
                // Only nSkipCount from the parameters is spoken.
                this.voicePlayer?.reportTextPlay(number.nSkipCount)
            }

            719 -> {
                // Codes 719 to 723 are plain numbers rather than named constants; 719 expects an
                // Int value.
                this.voicePlayer?.reportProgress(messageEvent.value as Int)
            }

            Constants.EventVoiceBCPlayRestCountNumber -> {
                val restCount = messageEvent.value as Int
                LogHelper.logInfo("MainActivity", "EventVoiceBCPlayRestCountNumber $restCount")
                this.voicePlayer?.reportCountdown(restCount)
            }

            Constants.EventVoiceBCContinueCustomStart -> {
                val params = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound Continue Custom")
                // Only the group number is used for a custom continue.
                this.voicePlayer?.reportCustomContinue(params.nGroupNum)
            }

            Constants.EventVoiceBCContinueFixedStart -> {
                val params = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound Continue Custom")
                // Fixed training mode 3 reports a countdown using time; any other mode reports
                // speed using count.
                if (params.nFixedTrainMode == 3) {
                    this.voicePlayer?.reportContinueCountdown(
                        params.nGroupNum,
                        params.nFixedSpeedMode,
                        params.nSkipTime
                    )
                } else {
                    this.voicePlayer?.reportContinueSpeed(
                        params.nGroupNum, params.nFixedSpeedMode,
                        params.nSkipCount
                    )
                }
            }

            Constants.EventVoiceBCPlayCountNumber -> {
                // Expects an Int value.
                this.voicePlayer?.reportStartCountdown(messageEvent.value as Int)
            }

            720 -> {
                val params = messageEvent.value as SoundPlayParams
                LogHelper.logInfo("MainActivity", "sound course")
                // Code 720 speaks the action name together with the remaining time.
                this.voicePlayer?.reportSound(params.strActionName, params.nRemainTime)
            }

            721 -> {
                // Codes 721, 722 and 723 each play one fixed named prompt and ignore the event
                // value.
                this.voicePlayer?.reportEvent("ai_skip_setup_device")
            }

            722 -> {
                this.voicePlayer?.reportEvent("ai_skip_to_close")
            }

            723 -> {
                this.voicePlayer?.reportEvent("ai_skip_go_in_rect")
            }
        }

    }

}
