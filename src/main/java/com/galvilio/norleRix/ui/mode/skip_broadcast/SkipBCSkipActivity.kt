/*
 * Runs a live jump-rope session screen. It takes the session record from the launching intent and
 * registers connection, Bluetooth-state, jump-data and heart-rate delegates with
 * SkipDeviceManager. It then refreshes the count, time, burn, speed and heart-rate views as
 * records arrive. Each record from the device whose id equals mac updates roomSkip, checks a medal
 * challenge when roomMetal was passed, feeds the speed manager, and posts voice-broadcast events
 * over EventBus at start, at gap intervals and at the end. A stop record with a positive count
 * fills roomSkip and pushes it through intentSubject into the view model, whose render callback
 * then opens the detail screen or finishes. onDestroy removes every delegate that
 * registerListeners added and unregisters from EventBus.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.codec.HrManager
import app.device.listener.BleStateListener
import app.device.listener.DeviceConnectListener
import app.device.listener.DeviceDataListener
import app.device.listener.DeviceIntListener
import app.device.listener.SkipDeviceManager
import app.theme.ThemeManager
import app.typeface.FontHolder
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant
import com.blankj.utilcode.util.ActivityUtils
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.entity.room.SkipFreq
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.tab.mine.theme_skin.ICAThemeSkinPreviewActivity
import com.galvilio.norleRix.ui.widget.data_detail.SpeedometerLayout
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.TimeConverter
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.madel.MedalDetailInfo
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.uber.autodispose.AutoDispose
import dialog.ResultDialog
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.UUID
import org.greenrobot.eventbus.ThreadMode
import devicedata.SkipRecord

class SkipBCSkipActivity : BaseNoSwipeActivity<SkipModeIntent, SkipModeViewState>() {



    /**
     * Session record set in onCreate from the "SKIP_DATA" extra; every accepted device record
     * overwrites its fields, and the same object is finally uploaded.
     */
    private lateinit var roomSkip: RoomSkip
    /**
     * Index of the next gap that progress must reach before a middle broadcast plays;
     * updateGapRound recomputes it and shouldPlayGap compares against it.
     */
    private var playedGapCount: Int = 0
    /**
     * Heart-rate binding read from SpHelper; when null the heart-rate views stay hidden,
     * heart-rate events from the bound device are ignored and no hr_data is attached on upload.
     */
    private var roomBind: RoomBind? = null
    /**
     * Filled by loadVoiceParams from getVoiceParams().clone() and refilled when
     * EventRefreshVoiceBCSetting arrives; every broadcast decision reads this field, so it must be
     * loaded before any play method runs.
     */
    private lateinit var voiceParams: VoiceBCSettingParams
    /**
     * Medal challenge from the optional "Metal" extra; when set, the title shows the medal, each
     * record is checked against the challenge, the detail screen is not opened after upload and
     * finishing does not post EventSkipModelRunning false.
     */
    private var roomMetal: RoomMetal? = null
    val layoutId = R.layout.activity_skip_bc_skip
    /**
     * Carries upload intents into the view model; createIntentObservable merges it behind
     * InitialIntent.
     */
    private val intentSubject = PublishSubject.create<SkipModeIntent.SkipDataIntentUpload>()
    /**
     * Built once per screen instance through the loadUserProfile().reset() chain, then fed
     * readings by heartRateListener and read by uploadSkipData.
     */
    private val hrManager = HrManager.getInstance().loadUserProfile().reset()
    private val skipSpeedManager = SkipSpeedManager.getInstance(true)
    private val medalManager = MedalManager.getInstance()
    lateinit var mViewModel: SkipModeViewModel
    private var deviceConnected: Boolean = false
    private var lastSkipData: SkipRecord? = null
    private var mac: String = ""
    private var challengeSuccess = false
    private var challengeDialog: ResultDialog? = null
    /**
     * Last value passed to updateConnectState, replayed by y() so a theme change keeps the current
     * connection colors.
     */
    private var isConnected = false
    /**
     * From SpHelper.getCommunicationSubType; value 1 together with free mode makes setElapsedTime
     * take countdownElapsed instead of elapsedTime.
     */
    private var measureMode: Int = 0
    /**
     * Set once the upload reports success or failure; after that a back press finishes directly
     * instead of first closing the dialog.
     */
    private var skipDataUploaded: Boolean = false
    /**
     * Lookup cache for findViewCached, keyed by view id.
     */
    private val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * setTheme runs before super.onCreate so the theme style applies to the views the base class
     * inflates.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Guarded so a second registration of the same subscriber does not throw.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Announces the running session; finishWithEvents posts the matching false only when no
        // medal challenge is active.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))
        // The non-null assertion throws if the activity is started without extras; "mac" and
        // "SKIP_DATA" are asserted the same way.
        intent.extras!!.apply {
            if (containsKey("Metal")) roomMetal = intent.getParcelableExtra("Metal")
        }
        roomBind = SpHelper.getHrBind()
        measureMode = SpHelper.getCommunicationSubType()
        mac = intent.getStringExtra("mac")!!
        // Defaults to 0, free mode, and overrides whatever mode the parcelled record carried.
        val skipMode = intent.getIntExtra("INTENT_SKIP_MODE", 0)
        roomSkip = intent.getParcelableExtra("SKIP_DATA")!!
        roomSkip.mode = skipMode
        roomSkip.mac = mac
        ActivityUtils.finishActivity(SkipBCGuideActivity::class.java) // finish 之前的 BC 指导页
        ActivityUtils.finishActivity(SkipBCGuideChallengeActivity::class.java) // finish 之前的 BC 指导挑战页
        // The speed callback only schedules postSpeedUpdate, which hops onto the main looper
        // before touching the text view.
        skipSpeedManager.run { setOnCalculateSpeedListener {
            postSpeedUpdate()
        } }
        initViews()
    }


    /**
     * Order matters here: fonts first, then voice params, because both play calls read the
     * lateinit voiceParams. Listeners are registered before the first UI refresh, and mViewModel
     * must already be initialized before the state subscription, or the lateinit access throws.
     */
    private fun initViews() {
        ViewHelper.setSkipUnitVisibility(findViewCached(R.id.tv_skip_unit) as TextView)
        FontHolder.applyDin(
            findViewCached(R.id.tv_skip_count_value) as QMUIAlphaTextView,
            findViewCached(R.id.tv_skip_time_value) as QMUIAlphaTextView,
            findViewCached(R.id.tv_skip_speed_value) as QMUIAlphaTextView,
            findViewCached(R.id.tv_skip_speed_unit) as QMUIAlphaTextView,
            findViewCached(R.id.tv_skip_fat_burn_unit) as QMUIAlphaTextView,
            findViewCached(R.id.tv_fat_burn_eff_unit) as QMUIAlphaTextView,
            findViewCached(R.id.tv_skip_cal_burn_value) as QMUIAlphaTextView,
            findViewCached(R.id.tv_fat_burn_eff_value) as QMUIAlphaTextView,
            findViewCached(R.id.tv_hr_rate_value) as QMUIAlphaTextView,
            findViewCached(R.id.tv_hr_rate_unit) as QMUIAlphaTextView,
            findViewCached(R.id.tv_skip_hr_duration_value) as QMUIAlphaTextView
        )
        loadVoiceParams()
        playStartSound()
        playMusicSound()
        registerListeners()
        val app = BaseApplication.getInstance()
        // Initial connection state comes from the application's isInitialized flag until the
        // connect listener reports.
        updateConnectState(app.isInitialized)
        refreshSkipStats()
        // Runs after refreshSkipStats and overwrites the burn values it just wrote with "--", so
        // no burn figures show until the first record arrives.
        updateBurnViews(0.0, 0.0, true)
        updateLabels()

        // With a heart-rate binding the speedometer and heart-rate row show and the plain time
        // value hides; refreshSkipStats writes the same time into both views, so whichever is
        // visible stays current.
        val hasBind = roomBind != null
        (findViewCached(R.id.tool_bar_img) as QMUIRadiusImageView).visibility = View.VISIBLE
        (findViewCached(R.id.tool_bar_img) as QMUIRadiusImageView).setOnClickListener { onToggleTotal(it) }
        (findViewCached(R.id.cl_hr_speedometer) as ConstraintLayout).visibility = if (hasBind) View.VISIBLE else View.GONE
        (findViewCached(R.id.ll_skip_hr) as LinearLayoutCompat).visibility = if (hasBind) View.VISIBLE else View.GONE
        (findViewCached(R.id.tv_skip_time_value) as QMUIAlphaTextView).visibility = if (hasBind) View.GONE else View.VISIBLE
        // selectedIndex is used as the starting heart rate; a value of 0 or more also starts the
        // 10-second timeout.
        if (hasBind) {
            showHeartRate(app.selectedIndex)
            onHeartRateChanged(app.selectedIndex)
        }

        (findViewCached(R.id.back) as ImageView).onClick { onBackPressed() }

        mViewModel.states
            .`as`(AutoDispose.autoDisposable(s()))
            .subscribe(this::render)
        // The stream starts with InitialIntent before any upload intent.
        mViewModel.processIntents(createIntentObservable())
    }

    /**
     * Each delegate added here is removed in onDestroy; onClose of the dialog removes the data
     * delegate earlier.
     */
    private fun registerListeners() {
        SkipDeviceManager.getManager().addConnectStateDelegate(connectListener)
        SkipDeviceManager.getManager().addBleStateDelegate(bleStateListener)
        SkipDeviceManager.getManager().addSkipDataDelegate(skipDataListener)
        SkipDeviceManager.getManager().addBleHrDelegate(heartRateListener)
        // If the stored user JSON cannot be parsed, the error is logged and an empty RoomUser
        // built by reflection is synced instead, which needs a no-argument constructor.
        val roomUser = try {
            GsonHolder.getGson().fromJson(SpHelper.getUserJson(), RoomUser::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomUser::class.java.newInstance()
        }
        SkipDeviceManager.getManager().syncUserInfo(roomUser)
    }


    /**
     * Chooses what the count and time views show from the mode: 0 counts up both, 1 shows time
     * left, and 2 shows jumps left. For example, mode 1 with setting 60 and elapsed 45 shows 15,
     * and mode 2 with setting 100 and count 30 shows 70.
     */
    private fun refreshSkipStats() {
        updateTitle()
        val curValue: Int
        val remValue: Int
        when (roomSkip.mode) {
            0 -> {
                curValue = roomSkip.skip_count
                remValue = roomSkip.elapsed_time
            }

            1 -> {
                curValue = roomSkip.skip_count
                remValue = roomSkip.setting - roomSkip.elapsed_time
            }

            2 -> {
                curValue = roomSkip.setting - roomSkip.skip_count
                remValue = roomSkip.elapsed_time
            }

            else -> {
                remValue = 0
                curValue = 0
            }
        }
        // Clamps overshoot to 0, so mode 2 with setting 100 and count 105 shows 0 instead of -5.
        val finalSkip = if (curValue < 0) 0 else curValue
        val finalTime = if (remValue < 0) 0 else remValue
        (findViewCached(R.id.tv_skip_count_value) as QMUIAlphaTextView).text = finalSkip.toString()
        val timeStr = CalcUtil.secondDisplayFormat(finalTime)
        (findViewCached(R.id.tv_skip_time_value) as QMUIAlphaTextView).text = timeStr
        (findViewCached(R.id.tv_skip_hr_duration_value) as QMUIAlphaTextView).text = timeStr
        updateBurnValues(roomSkip.fat_burn_efficiency, roomSkip.calories_burned)
    }

    /**
     * Stores the state for y(), selects the Bluetooth icon, tints it with the theme help color or
     * 0, and colors the label with the help color or the red resource.
     */
    private fun updateConnectState(connected: Boolean) {
        isConnected = connected
        (findViewCached(R.id.iv_bluetooth) as AppCompatImageView).isSelected = connected
        val connColor = if (connected) ThemeManager.getThemeHelpColor() else 0
        ViewHelper.tintImageViews(connColor, findViewCached(R.id.iv_bluetooth) as AppCompatImageView)
        (findViewCached(R.id.tv_bluetooth) as AppCompatTextView).setTextColor(
            ContextCompat.getColor(
                this,
                if (connected) ThemeManager.getThemeHelpColorRes() else R.color.color_eb0808
            )
        )
        (findViewCached(R.id.tv_bluetooth) as AppCompatTextView).text =
            if (connected) StringResUtils.getStringWithFallback("connected", this, R.string.PH396)
            else StringResUtils.getStringWithFallback("no_connect", this, R.string.PH407)
    }

    private fun updateBurnValues(fatBurn: Double, calorieBurn: Double) = updateBurnViews(fatBurn, calorieBurn, false)

    /**
     * With zero set, both burn values show "--"; otherwise each value is rounded to one decimal
     * through CalcUtil.roundPoint.
     */
    private fun updateBurnViews(fatBurn: Double, calorieBurn: Double, zero: Boolean) {
        val fatText = if (zero) "--" else CalcUtil.roundPoint(fatBurn, 1).toString()
        (findViewCached(R.id.tv_fat_burn_eff_value) as QMUIAlphaTextView).text = fatText
        val calBurn = if (!zero) CalcUtil.roundPoint(calorieBurn, 1).toString() else "--"
        (findViewCached(R.id.tv_skip_cal_burn_value) as QMUIAlphaTextView).text = calBurn
    }

    /**
     * Sets playedGapCount to the gap index after current progress. With durationGapSecond 30 and
     * elapsed 65 it becomes 65/30+1 = 3. When both gap kinds are open, the times rule is assigned
     * last and wins.
     */
    private fun updateGapRound() {
        if (voiceParams.isMiddleOpen) {
            if (voiceParams.isDurationGapOpen!!)
                playedGapCount = roomSkip.elapsed_time / voiceParams.durationGapSecond + 1
            if (voiceParams.isTimesGapOpen!!)
                playedGapCount = roomSkip.skip_count / voiceParams.timesGapTimes + 1
        }
    }

    private fun updateLabels() {
        updateTitle()
        (findViewCached(R.id.tv_skip_cal_burn_title) as QMUIAlphaTextView).text = StringResUtils.getTranslatedString(R.string.PH177)
        (findViewCached(R.id.tv_fat_burn_eff_title) as QMUIAlphaTextView).text = StringResUtils.getStringWithFallback("fat_burning_efficiency", this, R.string.PH026)
        (findViewCached(R.id.tv_guide_end) as TextView).text = StringResUtils.getStringWithFallback("skip_bc_end_tip", this, R.string.PH287)
        (findViewCached(R.id.tv_hr_rate_title) as QMUIAlphaTextView).text = StringResUtils.getTranslatedString(R.string.JK27)
        (findViewCached(R.id.tv_hr_rate_unit) as QMUIAlphaTextView).text = StringResUtils.getTranslatedString(R.string.JK29)
        (findViewCached(R.id.tv_skip_hr_duration_title) as QMUIAlphaTextView).text = StringResUtils.getTranslatedString(R.string.JK08)
        (findViewCached(R.id.tv_skip_speed_title) as QMUIAlphaTextView).text = StringResUtils.getTranslatedString(R.string.PH522)
        (findViewCached(R.id.tv_skip_speed_unit) as QMUIAlphaTextView).text = StringResUtils.getTranslatedString(R.string.PH116)
    }

    /**
     * One handler serves only the heart-rate timeout, so clearing all its callbacks with a null
     * token cancels just that timer.
     */
    private val uiHandler = Handler(Looper.getMainLooper())
    private fun stopTimeoutCheck() = uiHandler.removeCallbacksAndMessages(null)
    private fun startTimeoutCheck() {
        stopTimeoutCheck()
        // If no new reading arrives within 10000 ms, the rate resets to 0, which shows "--" and
        // the speedometer angle for 0.
        uiHandler.postDelayed({ showHeartRate(0) }, 10000)
    }
    private fun onHeartRateChanged(hr: Int) {
        // Each reading of 0 or more pushes the timeout back, while a negative rate from a
        // disconnect cancels it so the -1 display is not replaced by 0.
        if (hr >= 0) startTimeoutCheck() else stopTimeoutCheck()
    }

    private val connectListener = object : DeviceConnectListener {
        // One listener serves two devices. The one whose id equals mac drives the connection label
        // and marks a speed interruption when it leaves the connected state. The bound heart-rate
        // device marks an hr interruption on disconnect and shows -1, while any other state shows
        // 0 and restarts the timeout.
        override fun onConnectStateChanged(device: ICDevice, state: ICConstant.ICDeviceConnectState) {
            LogHelper.logInfo(u(), "onDMConnectState mac: ${device.a}  connectState: $state save mac: $mac")
            if (device.a == mac) {
                if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                    deviceConnected = true
                    updateConnectState(true)
                } else {
                    deviceConnected = false
                    updateConnectState(false)
                    skipSpeedManager.addInterruptEmpty()
                }
            }
            if (roomBind != null && device.a == roomBind?.mac) {
                if (state == ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
                    LogHelper.logInfo(u(), "onDMConnectState BLE Interrupt Disconnected MAC:${roomBind?.mac}")
                    hrManager.addInterruptEmpty2()
                    showHeartRate(-1)
                    onHeartRateChanged(-1)
                } else {
                    showHeartRate(0)
                    onHeartRateChanged(0)
                }
            }
        }
    }

    private val bleStateListener = object : BleStateListener {
        // Only power-off is handled, and it is treated as losing both the jump device and the
        // heart-rate device at once.
        override fun onBleStateChanged(state: ICConstant.ICBleState) {
            if (state == ICConstant.ICBleState.ICBleStatePoweredOff) {
                deviceConnected = false
                updateConnectState(false)
                skipSpeedManager.addInterruptEmpty()
                if (roomBind != null) {
                    LogHelper.logInfo(u(), "onDMBleState BLE Interrupt ICBleStatePoweredOff MAC:${roomBind?.mac}")
                    hrManager.addInterruptEmpty2()
                    showHeartRate(-1)
                    onHeartRateChanged(-1)
                }
            }
        }
    }

    private val skipDataListener = object : DeviceDataListener {
        // Records from any device other than the one whose id equals mac are dropped before any
        // state changes.
        override fun onMeasureData(device: ICDevice, record: SkipRecord) {
            if (mac != device.a()) return
            // Freedom maps to 0 and count mode maps to 2; every other device mode is treated as 1.
            val skipMode = when (record.skipMode) {
                ICConstant.ICSkipMode.ICSkipModeFreedom -> 0
                ICConstant.ICSkipMode.ICSkipModeCount -> 2
                else -> 1
            }
            // A record with no jumps is ignored only while the mode is unchanged; a mode change
            // still passes through so the title and counters switch to the new mode at zero.
            if (record.skipCount <= 0) {
                if (roomSkip.mode == skipMode) {
                    LogHelper.logInfo(u(), " skipcout 小于0${record.isStop}")
                    return
                }
            }
            roomSkip.mode = skipMode
            LogHelper.logInfo(u(), "onReceiveSkipData")
            roomSkip.skip_count = record.skipCount
            roomSkip.setting = record.setting
            // Must follow the mode assignment above, because setElapsedTime branches on
            // roomSkip.mode.
            setElapsedTime(record)
            roomSkip.calories_burned = record.calories
            roomSkip.fat_burn_efficiency = record.fatBurn
            lastSkipData = record
            deviceConnected = true
            refreshSkipStats()
            if (roomMetal != null) checkChallengeResult(record.isStop, roomSkip)
            // The speed manager sees every accepted record, including the stop record.
            skipSpeedManager.refreshSkipCount(record.isStop, record.skipCount)
            // Only a stop with a positive count uploads, posts the end broadcast and stops the
            // music; a stop with zero jumps falls to the gap-broadcast branch instead.
            if (record.isStop && record.skipCount > 0) {
                LogHelper.logInfo(u(), "收到停止跳绳回调")
                uploadSkipData(record)
                playSoundOnStart(skipMode)
                sendSkipDataEvent()
            } else {
                playSoundOnHrGap(skipMode)
            }
        }

        // History records are ignored on this screen.
        override fun onHistoryData(device: ICDevice, record: SkipRecord) {}
    }

    /**
     * Posts EventVoiceMusicStop; it is also sent from onDestroy and when voice is switched off.
     */
    private fun sendSkipDataEvent() = EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicStop, -1))

    /**
     * Copies the final record into roomSkip, adds account, device and user fields, and sends it
     * through intentSubject; the outcome comes back in render as SkipDataUpSuccess or
     * SkipDataUpFail.
     */
    private fun uploadSkipData(record: SkipRecord) {
        if (record.skipCount > 0) {
            deviceConnected = false
            // If the stored account JSON cannot be parsed, an empty RoomAccount built by
            // reflection is used, leaving uid and active_suid at its defaults.
            val roomAccount = try {
                GsonHolder.getGson().fromJson(SpHelper.getAccountJson(), RoomAccount::class.java)
            } catch (e: Exception) {
                GsonUtil.logJsonError("String.fromJson()", e)
                RoomAccount::class.java.newInstance()
            }
            roomSkip.uid = roomAccount.uid
            roomSkip.suid = roomAccount.active_suid
            roomSkip.device_id = SpHelper.getDeviceIdByMac(mac)
            roomSkip.skip_count = record.skipCount
            roomSkip.mac = mac
            roomSkip.measured_time = record.measuredTime
            setElapsedTime(record)
            roomSkip.calories_burned = record.calories
            // Calories are floored at 1.0, so a record with 0.4 uploads as 1.0.
            if (roomSkip.calories_burned < 1.0) roomSkip.calories_burned = 1.0
            roomSkip.fat_burn_efficiency = record.fatBurn
            roomSkip.avg_freq = record.avgFreq
            roomSkip.fastest_freq = record.fastestFreq
            roomSkip.setting = record.setting
            roomSkip.synchronize = 1
            roomSkip.app_ver = "1.11.7"
            // Each upload gets a fresh id: the MD5 of a random UUID string.
            roomSkip.data_id = InputValidator.md5(UUID.randomUUID().toString())
            val encodeIncrementalSkipData = skipSpeedManager.encodeIncrementalSkipData
            // The extra data bundles the record's extraS, extraR and countdownElapsed with the
            // speed manager's incremental encoding; it is stored as JSON in ext_data.
            val extData = SkipExtData(1, record.extraS, record.extraR, 0, 0, 0, mutableListOf(), 0, "", encodeIncrementalSkipData, "", 0, 0, 0, 0, record.countdownElapsed, null)
            roomSkip.ext_data = JsonUtil.toJson3(extData)
            SkipUtils.fillUserInfo(roomSkip)
            // Heart-rate results are attached only when a binding exists and hrManager has
            // collected readings.
            if (roomBind != null && hrManager.hasHrData()) {
                val hrResult = hrManager.calculateHrResult()
                roomSkip.hr_data = JsonUtil.toJson3(hrResult)
            }
            val freqList = mutableListOf<SkipFreq>()
            // A null or empty frequency list uploads as an empty list.
            record.freqs?.let { if (it.isNotEmpty()) it.forEach { f -> freqList.add(SkipFreq(f.duration, f.count)) } }
            roomSkip.freqs = freqList
            LogHelper.logInfo(u(), "上传数据  --> $roomSkip")
            intentSubject.onNext(SkipModeIntent.SkipDataIntentUpload(roomSkip))
        }
    }

    /**
     * With measureMode 1 and free mode, elapsed time comes from countdownElapsed; every other
     * combination uses elapsedTime.
     */
    fun setElapsedTime(record: SkipRecord) {
        if (measureMode == 1 && roomSkip.mode == 0)
            roomSkip.elapsed_time = record.countdownElapsed
        else
            roomSkip.elapsed_time = record.elapsedTime
    }

    /**
     * Posts the end-of-session broadcast, not a start one, and only when voice is on overall.
     * Remaining count applies in mode 2 and remaining time in mode 1; both are 0 otherwise.
     */
    private fun playSoundOnStart(mode: Int) {
        if (voiceParams.isOpenTotal) {
            val skipCount = roomSkip.skip_count
            val elapsedTime = roomSkip.elapsed_time
            val remainingCount = if (mode == 2) roomSkip.setting - roomSkip.skip_count else 0
            val remainingTime = if (mode == 1) roomSkip.setting - roomSkip.elapsed_time else 0
            val soundParam = SoundPlayParams(mode, skipCount, elapsedTime, remainingCount, remainingTime)
            // With full marks on, the final rate is count / elapsed * 60; for 150 jumps in 60 s
            // that is 150, and reaching fullMarkRpm selects the full-mark event instead of the
            // no-full-mark one.
            if (voiceParams.isFullMarksOpen!!) {
                val finalRpm = roomSkip.skip_count.toDouble() / roomSkip.elapsed_time * 60
                LogHelper.logInfo(u(), "Final RPM :" + finalRpm)
                if (finalRpm >= voiceParams.fullMarkRpm) {
                    EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndFullMark, soundParam))
                    return
                } else
                    EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndNoFullMark, soundParam))
            } else
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEnd, soundParam))
        }
    }

    /**
     * Plays a middle broadcast only when voice, middle broadcasts and the gap check all pass;
     * updateGapRound then advances playedGapCount so the same gap is not announced again by the
     * next record.
     */
    private fun playSoundOnHrGap(mode: Int) {
        if (voiceParams.isOpenTotal && voiceParams.isMiddleOpen && shouldPlayGap()) {
            updateGapRound()
            val skipCount = roomSkip.skip_count
            val elapsedTime = roomSkip.elapsed_time
            val remainingCount = if (mode == 2) roomSkip.setting - roomSkip.skip_count else 0
            val remainingTime = if (mode == 1) roomSkip.setting - roomSkip.elapsed_time else 0
            if (voiceParams.isTimesGapOpen!!) {
                // Times gaps under 50 announce the last round number reached. With timesGapTimes
                // 20 and count 45 it posts 40; gaps of 50 or more fall through to the general
                // middle event.
                if (voiceParams.timesGapTimes < 50) {
                    val timesGapRound = skipCount / voiceParams.timesGapTimes
                    EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCPlayCountNumber, timesGapRound * voiceParams.timesGapTimes))
                    return
                }
            }
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCMiddle, SoundPlayParams(mode, skipCount, elapsedTime, remainingCount, remainingTime)))
        }
    }

    private fun playMusicSound() {
        if (voiceParams.isOpenTotal && voiceParams.isMusicOpen) EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicPlay, -1))
    }

    private fun playStartSound() {
        if (!voiceParams.isOpenTotal) return
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStart, -1))
    }

    /**
     * A rate above 0 shows its number and anything else shows "--"; a negative rate sets the
     * speedometer to -1f, while 0 still maps through hrManager.getAngleForHr.
     */
    private fun showHeartRate(rate: Int) {
        val display = if (rate > 0) rate.toString() else "--"
        (findViewCached(R.id.tv_hr_rate_value) as QMUIAlphaTextView).text = display
        (findViewCached(R.id.v_speedometer_layout) as SpeedometerLayout).setSpeed(if (rate < 0) -1f else hrManager.getAngleForHr(rate))
    }

    private fun updateSpeedText() {
        val speed = skipSpeedManager.getnCurrentSpeed()
        (findViewCached(R.id.tv_skip_speed_value) as QMUIAlphaTextView).text = speed.toString()
    }
    /**
     * A new main-looper handler is created per post; the speed callback may arrive on any thread,
     * and only the main thread touches the view.
     */
    private fun postSpeedUpdate() {
        Handler(Looper.getMainLooper()).post { updateSpeedText() }
    }

    /**
     * The times gap takes precedence and decides alone; the duration gap is checked only when
     * times is off. With durationGapSecond 30 and playedGapCount 3, elapsed 89 gives 2 and returns
     * false, while 90 gives 3 and returns true.
     */
    private fun shouldPlayGap(): Boolean {
        LogHelper.logInfo(u(), "roomSkip.skip_count：${roomSkip.skip_count}voiceBCSettingParams!!.durationGapSecond :${voiceParams!!.durationGapSecond}nPlayFlay:$playedGapCount")
        if (voiceParams!!.isTimesGapOpen!!) {
            val skipCount = roomSkip.skip_count
            return skipCount / voiceParams!!.timesGapTimes >= playedGapCount
        }
        if (voiceParams!!.isDurationGapOpen!!) {
            val elapsedTime = roomSkip.elapsed_time
            if (elapsedTime / voiceParams!!.durationGapSecond >= playedGapCount) return true
        }
        return false
    }

    /**
     * While loading, the progress bar shows and the window blocks touches; both are reversed as
     * soon as a state arrives that is not loading.
     */
    override fun render(state: SkipModeViewState) {
        (findViewCached(R.id.pb_loading) as ContentLoadingProgressBar).visibility = if (state.isLoading) {
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }
        if (state.errors != null) {
            NetworkErrorHelper.showNetworkError(this, state.errors)
        }
        val event = state.uiEvent
        when {
            // After a successful upload without a medal, any open DetailVideoActivity is closed
            // and a new one is started with a copy of the record. The screen finishes at once
            // unless the challenge dialog is open, in which case the dialog's buttons or a back
            // press finish it.
            event is SkipModeViewState.SkipModeUiEvent.SkipDataUpSuccess -> {
                LogHelper.logInfo(u(), "render SkipDataUpSuccess")
                skipDataUploaded = true
                if (roomMetal == null) {
                    val intent = Intent(this, DetailVideoActivity::class.java)
                    intent.putExtra("intent_value_skip_data", JsonUtil.toJson3(SkipUtils.copyWithoutData(roomSkip)))
                    ActivityUtils.finishActivity(DetailVideoActivity::class.java)
                    DetailVideoActivity.start(this, intent)
                }
                if (!isDialogShowing()) {
                    EventBus.getDefault().post(MessageEvent(Constants.EventUploadSuccess, -1))
                    finishWithEvents()
                }
            }
            // A failed upload is still marked as handled, so the screen finishes the same way,
            // without opening the detail screen.
            event is SkipModeViewState.SkipModeUiEvent.SkipDataUpFail -> {
                LogHelper.logInfo(u(), "render skipDataUpFail")
                skipDataUploaded = true
                if (!isDialogShowing()) finishWithEvents()
            }
        }
    }

    /**
     * A medal challenge overrides the mode title; a mode outside 0 to 2 leaves the title
     * unchanged.
     */
    fun updateTitle() {
        if (roomMetal != null) (findViewCached(R.id.toolbar_title) as QMUIAlphaTextView).text = medalManager.getTitleMedalSkip(roomMetal)
        else {
            when (roomSkip.mode) {
                0 -> (findViewCached(R.id.toolbar_title) as QMUIAlphaTextView).text = StringResUtils.getStringWithFallback("free_jump_key", this, R.string.PH071)
                1 -> (findViewCached(R.id.toolbar_title) as QMUIAlphaTextView).text = StringResUtils.getStringWithFallback("countdownTime_key", this, R.string.PH032)
                2 -> (findViewCached(R.id.toolbar_title) as QMUIAlphaTextView).text = StringResUtils.getStringWithFallback("countdownNum_key", this, R.string.PH031)
            }
        }
    }

    /**
     * Stops the device on every call, even when the dialog is already showing and nothing else
     * changes.
     */
    fun showChallengeResult(success: Boolean, elapsedTime: Int) {
        SkipDeviceManager.getManager().stopSkip(mac)
        challengeSuccess = success
        if (isDialogShowing()) return
        var starLevel = 0
        // On success, only type 3 gets a star level. An existing detail has challenge_times
        // incremented, while a new one keeps its defaults. The got-medal time is refreshed and
        // star_level is only ever raised. Types 3, 7, 5 and 6 post their own event codes; other
        // types post nothing.
        if (challengeSuccess) {
            if (roomMetal!!.type == 3)
                starLevel = medalManager.getStarLevel(roomMetal, elapsedTime)
            var medalDetailInfo = roomMetal!!.medalDetailInfo
            if (medalDetailInfo == null) medalDetailInfo = MedalDetailInfo()
            else medalDetailInfo.apply { challenge_times += 1 }
            medalDetailInfo.time_got_medal = TimeConverter.currentTimestamp()
            if (starLevel > medalDetailInfo.star_level) medalDetailInfo.star_level = starLevel
            roomMetal!!.medalDetailInfo = medalDetailInfo
            when (roomMetal!!.type) {
                3 -> EventBus.getDefault().post(MessageEvent(Constants.EventChallengeSuccess, roomMetal))
                7 -> EventBus.getDefault().post(MessageEvent(493, roomMetal))
                5 -> EventBus.getDefault().post(MessageEvent(491, roomMetal))
                6 -> EventBus.getDefault().post(MessageEvent(492, roomMetal))
            }
        }
        // The dialog and its listener are built only on the first call, so onShare always uses the
        // starLevel computed in that first call.
        if (challengeDialog == null) {
            challengeDialog = ResultDialog(this)
            challengeDialog!!.setDialogListener(object : ResultDialog.ResultDialogListener {
                // Opens the theme preview and finishes only when the medal maps to a theme;
                // otherwise the dialog stays open.
                override fun onThemePreview() {
                    if (roomMetal != null) {
                        val orCreate = medalManager.getThemeCityByMetal(roomMetal)
                        if (orCreate != null) {
                            val intent = Intent(this@SkipBCSkipActivity, ICAThemeSkinPreviewActivity::class.java)
                            intent.putExtra("value", orCreate)
                            ICAThemeSkinPreviewActivity.go(this@SkipBCSkipActivity, intent)
                            challengeDialog?.dismiss()
                            finish()
                        }
                    }
                }
                // Refuses with a toast when the application is not initialized. Otherwise it
                // dismisses the dialog, but starts the next challenge and finishes only if one
                // exists.
                override fun onNextLevel() {
                    LogHelper.logInfo(u(), "showChallengeDialog() onNextLevel")
                    if (!BaseApplication.getInstance().isInitialized) {
                        ToastUtil.showToast(StringResUtils.getStringWithFallback("no_connect", this@SkipBCSkipActivity, R.string.PH407))
                        return
                    }
                    challengeDialog?.dismiss()
                    val nextChallenge = medalManager.getNextChallengeByTypeAndID(roomMetal!!.type, roomMetal!!.id)
                    if (nextChallenge != null) {
                        val intent = Intent(this@SkipBCSkipActivity, SkipBCGuideChallengeActivity::class.java)
                        intent.putExtra("Metal", nextChallenge)
                        SkipBCGuideChallengeActivity.start(this@SkipBCSkipActivity, intent)
                        finish()
                    }
                }
                override fun onClose() {
                    // Removing the data delegate first keeps further records from reaching this
                    // screen while it finishes.
                    SkipDeviceManager.getManager().removeSkipDataDelegate(skipDataListener)
                    challengeDialog?.dismiss()
                    finish()
                }
                override fun onShare() {
                    if (roomMetal != null) {
                        // Shares a clone so the star-level override does not change roomMetal
                        // itself.
                        val metal = roomMetal!!.clone()!!
                        if (metal.medalDetailInfo != null) metal.medalDetailInfo!!.star_level = starLevel
                        shareMetal(metal)
                    }
                }
            })
        }
        challengeDialog!!.setResult(success, roomMetal!!)
        challengeDialog!!.show()
    }

    /**
     * Delivered on the main thread, so the voice reload and music events run alongside UI code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.code) {
            Constants.EventRefreshVoiceBCSetting -> {
                // After reloading settings, music stops when voice is now off and plays when it is
                // on and music is enabled.
                loadVoiceParams()
                if (!voiceParams.isOpenTotal) sendSkipDataEvent()
                else playMusicSound()
            }
            8888 -> y()
        }
    }

    /**
     * Uses only the first challenge condition, so an empty conditions list throws, and does
     * nothing while isCheckChallenge is true. Later records that still meet a rule call
     * showChallengeResult again, which only stops the device while the dialog is showing.
     */
    fun checkChallengeResult(stop: Boolean, roomSkip: RoomSkip) {
        if (!roomMetal!!.isCheckChallenge) {
            LogHelper.logInfo(u(), "checkChallengeSuccessOrNot")
            val limitTime = roomMetal!!.conditions[0].limit_time
            val limitCount = roomMetal!!.conditions[0].limit_count
            val curCount = roomSkip.skip_count
            val curTime = roomSkip.elapsed_time
            // With both limits set, success means reaching the count within the time. For 100
            // jumps in 60 s, 100 jumps at 58 s succeed, while 90 jumps at 61 s, or a stop at 90
            // jumps, fail.
            if (limitTime > 0) {
                if (limitCount > 0) {
                    if (curCount >= limitCount && curTime <= limitTime) {
                        showChallengeResult(true, roomSkip.elapsed_time)
                        return
                    } else if (curCount < limitCount && curTime > limitTime) {
                        showChallengeResult(false, roomSkip.elapsed_time)
                        return
                    } else if (stop && curCount < limitCount) {
                        showChallengeResult(false, roomSkip.elapsed_time)
                        return
                    }
                } else {
                    // With only a time limit, a stop before the limit fails and a stop at or after
                    // it succeeds; while still jumping, reaching the limit succeeds.
                    if (stop) {
                        if (curTime < limitTime) showChallengeResult(false, roomSkip.elapsed_time)
                        else showChallengeResult(true, roomSkip.elapsed_time)
                        return
                    } else if (curTime >= limitTime) showChallengeResult(true, roomSkip.elapsed_time)
                }
            } else {
                // With no positive time limit, reaching the count succeeds at any time and
                // stopping short of it fails.
                if (curCount >= limitCount) showChallengeResult(true, roomSkip.elapsed_time)
                else if (stop && curCount < limitCount) showChallengeResult(false, roomSkip.elapsed_time)
            }
        }
    }

    fun dismissDialog() = challengeDialog?.dismiss()

    /**
     * Before the upload result arrives, the first back press only closes an open challenge dialog;
     * after it, back always finishes.
     */
    override fun onBackPressed() {
        if (skipDataUploaded) finishWithEvents()
        else {
            if (isDialogShowing()) dismissDialog()
            else finishWithEvents()
        }
    }

    /**
     * The finish event is always posted; the running-false event is posted only outside medal
     * challenges, matching the true posted in onCreate.
     */
    fun finishWithEvents() {
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipBCSkipFinish, -1))
        if (roomMetal == null) {
            EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
        }
        finish()
    }

    /**
     * Stops music, cancels the heart-rate timeout, releases the speed manager and removes all four
     * delegates before the base teardown.
     */
    override fun onDestroy() {
        LogHelper.logInfo(u(), "onDestroy")
        sendSkipDataEvent()
        stopTimeoutCheck()
        skipSpeedManager.destroy()
        SkipDeviceManager.getManager().run {
            removeConnectStateDelegate(connectListener)
            removeBleStateDelegate(bleStateListener)
            removeSkipDataDelegate(skipDataListener)
            removeBleHrDelegate(heartRateListener)
        }
        // 确保注销 EventBus（无注册也不会抛异常）
        if (EventBus.getDefault().isRegistered(this)) EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Flips totalOpen on the application's params, not on voiceParams. This screen's copy and
     * speaker icon change only when loadVoiceParams runs again, as on EventRefreshVoiceBCSetting.
     */
    private fun onToggleTotal(view: View) {
        val voiceBCSettingParams = BaseApplication.getInstance().getVoiceParams()
        voiceBCSettingParams.totalOpen = if (voiceBCSettingParams.totalOpen == 1) 0 else 1
        if (voiceBCSettingParams.totalOpen == 0) {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStopPlay, -1))
        }
        EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadVoiceBCSetting, -1))
    }

    /**
     * Reloads the settings, recomputes the gap index from current progress so changed gap sizes
     * take effect, and sets the speaker icon.
     */
    private fun loadVoiceParams() {
        voiceParams = BaseApplication.getInstance().getVoiceParams().clone()
        updateGapRound()
        (findViewCached(R.id.tool_bar_img) as QMUIRadiusImageView).setImageResource(if (voiceParams!!.isOpenTotal) R.drawable.icon_skip_speaker else R.drawable.icon_voice_close)
    }

    /**
     * Type 3 shares with template 6008 and type 7 with 6010; every other type uses 6009 and passes
     * its own type.
     */
    private fun shareMetal(roomMetalShare: RoomMetal) {
        when (roomMetalShare.type) {
            3 -> {
                val intent = Intent(this, ICAShareTemplateActivity::class.java)
                intent.putExtra("INTENT_SHARE_TYPE", 6008)
                intent.putExtra("value", roomMetalShare)
                ICAShareTemplateActivity.start(this, intent)
            }
            7 -> {
                val intent = Intent(this, ICAShareTemplateActivity::class.java)
                intent.putExtra("INTENT_SHARE_TYPE", 6010)
                intent.putExtra("value", roomMetalShare)
                intent.putExtra("type", 7)
                ICAShareTemplateActivity.start(this, intent)
            }
            else -> {
                val shareIntent = Intent(this, ICAShareTemplateActivity::class.java)
                shareIntent.putExtra("INTENT_SHARE_TYPE", 6009)
                shareIntent.putExtra("value", roomMetalShare)
                shareIntent.putExtra("type", roomMetalShare.type)
                ICAShareTemplateActivity.start(this, shareIntent)
            }
        }
    }

    private val heartRateListener: DeviceIntListener = object : DeviceIntListener {
        // Every reading is shown, restarts the timeout and is stored in hrManager for the hr_data
        // computed at upload.
        override fun onDeviceIntValue(icDevice: ICDevice, rate: Int) {
            showHeartRate(rate)
            onHeartRateChanged(rate)
            hrManager.addHr(rate)
        }
    }

    /**
     * mergeArray over a single source; startWith places InitialIntent before any upload intent.
     */
    fun createIntentObservable(): Observable<SkipModeIntent> {
        return Observable.mergeArray<SkipModeIntent>(intentSubject)
            .startWith(SkipModeIntent.InitialIntent)
    }

    /**
     * False when no dialog has been created yet.
     */
    fun isDialogShowing() = challengeDialog?.isShowing ?: false

    override fun x() = layoutId

    /**
     * After super.y(), reapplies the stored connection state and the theme color on the count
     * value and its unit.
     */
    override fun y() {
        super.y()
        updateConnectState(isConnected)
        val themeColor = ThemeManager.getThemeColor()
        ViewHelper.setTextColors(
            themeColor,
            findViewCached(R.id.tv_skip_count_value) as QMUIAlphaTextView,
            findViewCached(R.id.tv_skip_unit) as TextView
        )
    }

    /**
     * Only found views are cached, so a missing id is looked up again on each call and returns
     * null, which makes the casting call sites throw.
     */
    fun findViewCached(i: Int): View? {
        var view = viewCache[i]
        if (view == null) {
            view = findViewById(i)
            if (view != null) viewCache[i] = view
        }
        return view
    }

    companion object {
        
    }
}
