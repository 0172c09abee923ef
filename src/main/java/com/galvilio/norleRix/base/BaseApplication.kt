package com.galvilio.norleRix.base

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.os.Process
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.Gravity
import app.manager2.SdkManager
import bootstrap.AppBootstrap
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.facebook.FacebookSdk
import com.galvilio.norleRix.di.DaggerAppComponent
import com.galvilio.norleRix.entity.AdvertisingItem
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.DeviceLightSettingResult
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.utils.FlavorUnit
import com.galvilio.norleRix.utils.LocaleManagerNew
import com.galvilio.norleRix.utils.LogFileManager
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.ScreenUtils2
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.device_s2_setting.DeviceS2SettingResult
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.bugly.crashreport.CrashReport.UserStrategy
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import app.download.DownloadProgressListener
import org.greenrobot.eventbus.EventBus
import app.core.ForegroundTracker
import logging.LogDispatcher
import me.jessyan.autosize.AutoSizeConfig
import app.common.BackgroundTaskRunner
import java.util.Locale
import javax.inject.Inject

class BaseApplication : Application(), HasAndroidInjector {
    @Inject
    lateinit var dispatchingAndroidInjector: DispatchingAndroidInjector<Any>
    private val tag: String = javaClass.simpleName
    var language = ""
    /** How the user signed in (1: account and password, which the 90-day password reset applies to). */
    var loginType = 0
    /** The signed-in user as the login stored it, or null when none is stored. */
    val currentUser: com.galvilio.norleRix.entity.room.RoomUser?
        get() = try { com.galvilio.norleRix.utils.GsonHolder.getGson().fromJson(SpHelper.getUser(), com.galvilio.norleRix.entity.room.RoomUser::class.java) } catch (e: Exception) { null }
    var selectedIndex = -1
    var huaweiResp = HUAWEIResp()

    var settingsMap: LinkedHashMap<String, Any>? = null
    var translateMap: MutableMap<String, String>? = null
    var versionCode = 0
    var isInitialized = false
    var isForeground = false

    fun setAdvertisingMap(advertisingMap: HashMap<String, AdvertisingItem>?) {
        this.advertisingMap = advertisingMap
    }

    fun setLightSettings(hashMapDeviceLightSetting: HashMap<String, DeviceLightSettingResult>) {
        lightSettings = hashMapDeviceLightSetting
    }

    fun setS2Settings(hashMapDeviceS2Setting: HashMap<String, DeviceS2SettingResult>) {
        s2Settings = hashMapDeviceS2Setting
    }

    var roomSetting: RoomSetting? = null
    var musicList: List<String>? = null
    // Every medal of the account, as the login and the medal sync last stored them.
    var mutableListAllMetal: MutableList<RoomMetal>? = null
    var sportType = 0
    var group = 0
    var sceneId = 0

    var stateHolder: DownloadProgressListener? = null


    /**
     * Creates defaults lazily. The defaults are not passed through applyVoiceBcDefaults; only
     * setVoiceParams runs that migration.
     */
    fun getVoiceParams(): VoiceBCSettingParams {
        if (voiceParams == null) {
            voiceParams = createDefaultVoiceParams()
            LogHelper.logInfo("BaseApplication", "Sound Setting BC default $voiceParams")
        }


        return voiceParams!!
    }

    fun putLightSetting(strMac: String, deviceLightSettingResult: DeviceLightSettingResult) {
        getLightSettings()[strMac] = deviceLightSettingResult
    }
    fun putS2Setting(strMac: String, deviceS2SettingResult: DeviceS2SettingResult) {
        getS2Settings()[strMac] = deviceS2SettingResult
    }


    /**
     * An empty MAC, or one with no stored entry, gives null.
     */
    fun getLightSetting(strMac: String): DeviceLightSettingResult? {
        return if (TextUtils.isEmpty(strMac)
        ) null else if (getLightSettings().containsKey(strMac)
        ) {
            try {
                getLightSettings()[strMac]
            } catch (ex: Exception) {
                null
            }
        } else null
    }


    /**
     * Created lazily on first access, so callers never see a null map.
     */
    fun getLightSettings(): HashMap<String, DeviceLightSettingResult> {
        if (lightSettings == null) {
            lightSettings = HashMap(16)
        }
        return lightSettings!!
    }

    fun getS2Setting(strMac: String): DeviceS2SettingResult? {
        return if (TextUtils.isEmpty(strMac)
        ) null else if (getS2Settings().containsKey(strMac)
        ) {
            try {
                getS2Settings()[strMac]
            } catch (ex: Exception) {
                null
            }
        } else null
    }

    fun getS2Settings(): HashMap<String, DeviceS2SettingResult> {
        if (s2Settings == null) {
            s2Settings = HashMap(16)
        }
        return s2Settings!!
    }

    /**
     * App version
     *
     */
    val appVersion: String
        get() {
            return "V1.11.6_build_31_9ec223cc_20250930134443"
        }


    // voice params
    private var voiceParams: VoiceBCSettingParams? = null

    /**
     * Every stored params object goes through the one-time V145 migration, which may overwrite
     * music and gap fields.
     */
    fun setVoiceParams(voiceParams: VoiceBCSettingParams) {
        this.voiceParams = voiceParams
        applyVoiceBcDefaults()
    }

    override fun attachBaseContext(base: Context?) {
        // Runs before super and before onCreate, so MMKV is ready for any code that runs during
        // startup. Throws if base is null.
        MMKV.initialize(base!!)
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        super.onCreate()
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)

        // The brand is recorded only on the first launch that finds none stored.
        if (SpHelper.getPhoneBrand().isNullOrEmpty()) {
            SpHelper.setPhoneBrand(Build.BRAND)
        }

        LogHelper.logInfo(tag, "onCreate")

        AppBootstrap.start(this, false)
        initAutoSize()

        // Instance is lateinit, so reading BaseApplication.instance before this line throws. That
        // includes during AppBootstrap.start and initAutoSize.
        instance = this
        INSTANCE = this

        // Injection must happen before androidInjector() is used, because
        // dispatchingAndroidInjector is lateinit.
        DaggerAppComponent.builder().application(this).build().inject(this)
        // 预初始化umeng
        UMConfigure.preInit(
            this,
            "YOUR_UMENG_APP_KEY",
            FlavorUnit.getFlavorKey(this)
        )
        initLanguage()
        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance())
        BackgroundTaskRunner.getInstance().start()
        initMusicPlayer()
    }

    fun updateCrashUser() {
        val uid: String? = SpHelper.getUid()
        CrashReport.setUserId(uid)
    }

    fun initMusicPlayer() {
        // Client info is set before initialize so the player starts with these asset paths.
        SdkManager.getInstance().setOffline(java.lang.Boolean.FALSE)
        SdkManager.getInstance().setClientInfo(
            "music/music/125 BPM Dynamic music.mp3",
            "music/music/120 BPM Cheerful mood.mp3",
            "skip_happy/music/count_all.mp3"
        )
        SdkManager.getInstance().initialize(this, false, PlayerLogListener())
        SdkManager.getInstance().setDebuggable(true)
        SdkManager.getInstance().setUseAlternateSize(ScreenUtils2.isLargeScreen(this))
    }

    class PlayerLogListener : LogDispatcher.Listener {
        override fun info(tag: String, message: String) {
            LogHelper.logInfo(tag, message)
        }

        override fun debug(tag: String, message: String) {
            LogHelper.logInfo(tag, message)
        }

        override fun error(tag: String, message: String) {
            LogHelper.logInfo(tag, message)
        }
    }

    fun initSdks() {
        val packageName = packageName
        val processName: String? = StringResUtils.getProcessName(Process.myPid())
        val strategy = UserStrategy(this)

        // Crash reports upload only from the main process. An unknown process name is treated as
        // main.
        strategy.isUploadProcess =
            processName == null || processName == packageName // 上报进程为主进程
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false, strategy)
        initUmeng(this)
        // region facebook analytics
        FacebookSdk.E(instance)
        // endregion
        LogFileManager.initAppLog2()
        LogHelper.logInfo("App version", appVersion)
        LogHelper.logInfo("App UMENG Channel", FlavorUnit.getFlavorKey(this))
    }

    // init umeng
    fun initUmeng(context: Context?) {
        UMConfigure.setLogEnabled(true)
        UMConfigure.init(
            context,
            "YOUR_UMENG_APP_KEY",
            FlavorUnit.getFlavorKey(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            null
        )
        // Set AUTO mode, automatic page collection
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
    }

    fun initLanguage() {
        val spLanguage: String? = SpHelper.getLanguage()
        LogHelper.logInfo(tag, "getLanguage $spLanguage")
        val locale: Locale
        if (spLanguage == null || spLanguage.isEmpty()) {
            val configuration: Configuration = resources.configuration
            locale = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration.getLocales().get(0)
            } else {
                configuration.locale
            }

            // 获得当前系统语言
            val language: String = locale.language
            val country: String = locale.country
            val lang: String = language + "-" + country
            var app_language = "en"
            // Substring checks on "language-country", where the first match wins. "de-IT" gives
            // "it" because "it" is tested before "de". "zh-SG" matches nothing and stays "en".
            if (lang.contains("zh-CN")) {
                app_language = "zh_hans"
            } else if (lang.contains("zh-HK") || lang.contains("zh-MO") || lang.contains("zh-TW")) {
                app_language = "zh_hant"
            } else if (lang.contains("en")) {
                app_language = "en"
            } else if (lang.contains("ja-JP")) {
                app_language = "ja"
            } else if (lang.contains("ko")) {
                app_language = "ko"
            } else if (lang.contains("it")) {
                app_language = "it"
            } else if (lang.contains("uk")) {
                app_language = "uk"
            } else if (lang.contains("vi")) {
                app_language = "vi"
            } else if (lang.contains("pl")) {
                app_language = "pl"
            } else if (lang.contains("es")) {
                app_language = "es"
            } else if (lang.contains("de")) {
                app_language = "de"
            } else if (lang.contains("fr")) {
                app_language = "fr"
            } else if (lang.contains("th")) {
                app_language = "th"
            } else if (lang.contains("pt")) {
                app_language = "pt"
            } else if (lang.contains("ar")) {
                app_language = "ar"
            } else if (lang.contains("ru")) {
                app_language = "ru"
            } else if (lang.contains("mn")) {
                app_language = "mn"
            }

            // fall back to the SIM country, then to "en"
            var countryCode: String? = locale.country
            if (StringUtils.isTrimEmpty(countryCode)) {
                val tm: TelephonyManager =
                    getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
                countryCode = tm.simCountryIso
            }
            var countryCode2 = "en"
            if (!StringUtils.isTrimEmpty(countryCode)) {
                countryCode2 = countryCode!!
            }
            // Country and language are only written when no language was saved, so later launches
            // take the saved value through LocaleMapper.
            SpHelper.putCountry(countryCode2)
            SpHelper.putLanguage(app_language)
        } else {
            locale = LocaleManagerNew.getLocal(spLanguage)
        }
        LanguageUtils.applyLanguage(locale)
    }

    /**
     * Expires_in is in seconds and access_token_time is in milliseconds. For example, time
     * 1,000,000 and expires_in 3600 expire at 4,600,000 ms. This is false when either token is
     * empty, so it is not simply the negation of isTokenValid.
     */
    val isTokenExpired: Boolean
        get() = !TextUtils.isEmpty(huaweiResp.access_token) && !TextUtils.isEmpty(huaweiResp.refresh_token) && System.currentTimeMillis() > huaweiResp.access_token_time + huaweiResp.expires_in * 1000
    /**
     * Also requires simplified Chinese and a positive token time. At the exact expiry instant both
     * this and isTokenExpired are false.
     */
    val isTokenValid: Boolean
        get() = (SpHelper.isChinese()
                && !TextUtils.isEmpty(huaweiResp.access_token) && huaweiResp.access_token_time > 0 && System.currentTimeMillis() < huaweiResp.access_token_time + huaweiResp.expires_in * 1000)

    override fun androidInjector(): AndroidInjector<Any> {
        return dispatchingAndroidInjector
    }

    /**
     * Clears only voice params, the initialized flag, language, the Huawei token and the
     * advertising map. Light, S2, advertising list and room settings survive. The next
     * getVoiceParams returns fresh defaults.
     */
    fun resetData() {
        voiceParams = null
        instance.isInitialized = false
        instance.language = ""
        huaweiResp = HUAWEIResp()
        advertisingMap = null
    }

    /**
     * 获取广告
     *
     */
    fun getWechatSportAdvertising(): AdvertisingItem? {
        // Only the "sync_wechat_sport" entry is looked up. A null map or a missing key gives null.
        if (advertisingMap != null) {
            if (advertisingMap!!.containsKey("sync_wechat_sport")
            ) {
                return advertisingMap!!["sync_wechat_sport"]
            }
        }
        return null
    }


    fun setAdvertisingList(listAdvertising: List<AdvertisingItem>?) {
        advertisingList = listAdvertising
    }

    fun getAdvertisingList(): List<AdvertisingItem>? {
        return advertisingList
    }

    /**
     * get defalut VoiceBCSettingParams
     *
     * @return VoiceBCSettingParams
     */
    fun createDefaultVoiceParams(): VoiceBCSettingParams {
        val voiceBCSettingParams =
            VoiceBCSettingParams(0x01, 0x01, 0x01, 120, 0x00, 20, 0x01, 50, 0x01, 0x00, 1, 0x00, "125 BPM Dynamic music.mp3", 3, 1)
        return voiceBCSettingParams
    }

    fun applyVoiceBcDefaults() {
        if (voiceParams == null) {
            return
        }
        // One-time migration. Once handleV145 is 1, later calls leave the user's values untouched,
        // so this flag must be set before any other field below.
        if (voiceParams!!.isHandleV145() == 1) {
            LogHelper.logInfo("BaseApplication", "handleV145VoiceBCSettingParams() is setting ed")
            return
        }
        voiceParams!!.setHandleV145(1)
        voiceParams!!.setSkipStartCountdown(3)
        voiceParams!!.setMusicOpen(1)
        voiceParams!!.setMusicType(0)
        voiceParams!!.setMusicFileName("125 BPM Dynamic music.mp3")
        if (voiceParams!!.isMiddleOpen()) {
            voiceParams!!.setBcGapOpen(1)
            // Gap type is the inverse of the times-gap flag: 0 when the times gap is open, 1 when
            // it is not.
            voiceParams!!.setBcGapType((if (voiceParams!!.isTimesGapOpen()) 1 else 0) xor 1)
        } else {
            voiceParams!!.setBcGapOpen(0)
            voiceParams!!.setBcGapType(0)
        }
        LogHelper.logInfo("BaseApplication", "handleV145VoiceBCSettingParams()$voiceParams")
        // Posted only when the migration actually changed the params, not on the early returns.
        EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadVoiceBCSetting, -1))
    }

    private var lightSettings: HashMap<String, DeviceLightSettingResult>? = null
    private var s2Settings: HashMap<String, DeviceS2SettingResult>? = null
    private var advertisingList: List<AdvertisingItem>? = null
    private var advertisingMap: HashMap<String, AdvertisingItem>? = null

    /**
     * Configure AutoSize; large screens use a wider design width
     */
    fun initAutoSize() {
        // Font scale is fixed at 1, so system font size does not change AutoSize layouts.
        AutoSizeConfig.getInstance().getUnitsManager().setSupportDP(true)
        AutoSizeConfig.getInstance().setPrivateFontScale(1f)
        // Only large screens switch to a 500 dp design width; other screens keep the configured
        // width.
        if (ScreenUtils2.isLargeScreen(this)) {
            AutoSizeConfig.getInstance().setDesignWidthInDp(500)
        }
    }


    companion object {
        /**
         * 8000 ms, that is 8 seconds.
         */
        private val timeoutMs: Long = 8000
        val timeout: Long
            get() = timeoutMs

        @get:JvmName("instance")
        lateinit var instance: BaseApplication
        lateinit var INSTANCE: BaseApplication

        @JvmStatic
        fun getInstance(): BaseApplication = instance

        /**
         * The native libraries load when the class is initialised, before any instance exists. A
         * missing library throws UnsatisfiedLinkError and stops the app from starting.
         * stlport_shared is loaded before marsxlog.
         */
        init {
            System.loadLibrary("stlport_shared")
            System.loadLibrary("marsxlog")
        }
    }
}
