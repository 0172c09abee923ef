/*
 * Runs a camera-based jump-rope session. The skip AI view reports countdown status and per-frame
 * results to skipAiListener, which posts voice broadcast events over EventBus, feeds the speed
 * manager and, in medal runs, checks the challenge. A stabilized result is cloned, given extension
 * data and heart-rate results, and pushed through skipDataSubject into the view model. render
 * reacts to the upload outcome by opening the detail screen or just closing. Heart-rate listeners
 * are registered with SkipDeviceManager only when a bound device exists, and hasDevice gates their
 * removal the same way.
 */
package com.galvilio.norleRix.ui.tab.skip_ai

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.FragmentActivity
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.base.page.PermissionHelper
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.Training
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.widget.skip_ai.ICMSkipAiBaseView
import com.galvilio.norleRix.ui.widget.skip_ai.ICMSkipAiUiView
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.uber.autodispose.AutoDispose
import app.device.listener.BleStateListener
import app.device.listener.DeviceConnectListener
import app.device.listener.DeviceIntListener
import app.device.listener.SkipDeviceManager
import skip.ui.SkipTipDialog
import app.codec.HrManager
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.activity_skip_ai_skip.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.theme.ThemeManager

/**
 * Screen for one AI skip round. It is fed by the view model's states and feeds upload intents back
 * to it.
 */
class SkipAiSkipActivity :
    BaseNoSwipeActivity<SkipModeIntent, SkipModeViewState>() {


    lateinit var viewModel: SkipModeViewModel

    /**
     * Layout resource returned by x().
     */
    private val layoutId = 2131558533

    /**
     * True for medal types 5 or 6. In that case checkChallenge never ends the round early.
     */
    private var isChallengeMetal = false
    private var exitDialog: MaterialDialog? = null
    /**
     * Interval index that the next middle broadcast waits for. isVolumeMiddle compares the current
     * quotient against it, and calculatePlayFlay moves it forward.
     */
    private var nPlayFlay = 0
    /**
     * Emits upload intents from uploadSkipData. intents() merges it after the initial intent.
     */
    private val skipDataSubject: PublishSubject<SkipModeIntent.SkipDataIntentUpload> =
        PublishSubject.create()

    /**
     * Set on the start status and cleared by the stabilized result. While false, results and
     * heart-rate readings are ignored.
     */
    private var isActive = false

    private lateinit var voiceBCSettingParams: VoiceBCSettingParams
    /**
     * Makes sure the start announcement plays at most once per activity instance.
     */
    private var playedStartVoice = false
    private var skip: RoomSkip? = null
    /**
     * The clone handed to upload. render reads it after a successful upload to build the detail
     * screen intent.
     */
    private var backupSkip: RoomSkip? = null
    /**
     * Both stay -1 when the intent lacks them and checkMetal does not fill them. onCreate then
     * exits.
     */
    private var skipMode = -1
    private var skipParams = -1
    private lateinit var skipAIFaqDialog: SkipTipDialog
    private var isMetalMode = false
    /**
     * Derived from xBind in onCreate. It gates registration, removal and the heart views.
     */
    private var hasDevice = false
    private var xBind: RoomBind? = null
    private var metal_copy: RoomMetal? = null
    /**
     * Reset when the activity is constructed, so readings from an earlier session are not mixed
     * in.
     */
    private var hrUtils: HrManager = HrManager.getInstance().loadUserProfile().reset()
    private var skipSpeedManager: SkipSpeedManager = SkipSpeedManager.getInstance(true)
    val skipAiListener = object : ICMSkipAiBaseView.OnReceiveSkipAIListener {
        override fun onStatusChanged(status: Int) {
            // A positive status is a countdown number, for example 3, which is announced as a rest
            // count. Zero or below marks the real start.
            if (status > 0) {
                volumeTotalNo(status)
                return
            }
            volumeTotalStart()
            isActive = true
            // Restarts the speed tracking from a count of 0.
            skipSpeedManager.refreshSkipCount(false, 0)
            if (hasDevice) {
                refreshHr(BaseApplication.getInstance().selectedIndex)
                refreshHrDelegate(BaseApplication.getInstance().selectedIndex)
            }
        }

        override fun onSkipResult(isStabilized: Boolean, t: RoomSkip?, extData: SkipExtData?) {
            // Stored before any check, so the volume helpers that read the field see the latest
            // result, including null.
            skip = t
            if (skip != null) {
                if (isActive) {
                    if (isMetalMode) {
                        // Checked on every result, including intermediate ones, so a medal target
                        // can end the round before stabilization.
                        checkChallenge(t, isStabilized)
                    }
                    // The stabilized result is final. Clearing isActive first means later
                    // callbacks skip both the broadcast and the upload.
                    if (isStabilized) {
                        isActive = false
                        volumeTotalOver(skipMode)
                        skipSpeedManager.refreshSkipCount(true, skip!!.skip_count)
                        uploadSkipData(skip, extData)
                    } else {
                        volumeMiddle(skipMode)
                        skipSpeedManager.refreshSkipCount(false, skip!!.skip_count)
                    }
                }
            }
        }
    }


    /**
     * Heart-rate readings count only during an active round. Each reading refreshes the text,
     * restarts the watchdog and is recorded for the final result.
     */
    private val mHeartRateDelegate = object : DeviceIntListener {
        override fun onDeviceIntValue(icDevice: ICDevice, heartRate: Int) {
            if (!isActive) {
                return
            }
            refreshHrDelegate(heartRate)
            refreshHr(heartRate)
            hrUtils.addHr(heartRate)
        }
    }

    private fun refreshHr(hr: Int) {
        // Zero or negative values show "--" instead of a number.
        val text = if (hr > 0) hr.toString() else "--"
        v_skip_ai_ui_view.setHeartRateTextView(text)
    }

    //心率超时
    private var timeOutHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Each call cancels the pending reset and schedules a new one. If no reading arrives within 10
     * seconds, the display falls back to "--".
     */
    private fun startHrDelegate() {
        stopHrDelegate()
        timeOutHandler.postDelayed({ refreshHr(0) }, 10000L)
    }

    private fun stopHrDelegate() {
        timeOutHandler.removeCallbacksAndMessages(null)
    }

    private fun refreshHrDelegate(heartRate: Int) {
        // Negative values mean the device was lost, so the watchdog is cancelled rather than
        // restarted.
        if (heartRate >= 0) {
            startHrDelegate()
        } else {
            stopHrDelegate()
        }
    }

    /**
     * Builds the closing announcement. Mode 1 counts down time and mode 2 counts down jumps. For
     * example, mode 1 with setting 60 and elapsed 45 gives countingDuration 15.
     */
    private fun volumeTotalOver(teenagerMode: Int) {
        if (skip == null || !isOpenTeenagerMode()) return
        if (voiceBCSettingParams.isOpenTotal()) {
            val duration = skip!!.elapsed_time
            val count = skip!!.skip_count
            var countingCount = 0
            var countingDuration = 0
            when (teenagerMode) {
                1 -> countingDuration = skip!!.setting - skip!!.elapsed_time
                2 -> countingCount = skip!!.setting - skip!!.skip_count
            }
            val soundPlayParams = SoundPlayParams(
                teenagerMode,
                count,
                duration,
                countingCount,
                countingDuration
            )
            if (voiceBCSettingParams.isFullMarksOpen) {
                // Jumps per minute. For example, 120 jumps in 60 s gives 120. At or above the
                // full-mark threshold, the full-mark end event is posted instead of the plain one.
                val rate = skip!!.skip_count.toDouble() / skip!!.elapsed_time * 60
                LogHelper.logInfo(u(), "Final RPM :" + rate)
                if (rate >= voiceBCSettingParams.getFullMarkRpm()) {
                    EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndFullMark, soundPlayParams))
                } else {
                    EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndNoFullMark, soundPlayParams))
                }
            } else {
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEnd, soundPlayParams))
            }
        }
    }

    private fun volumeTotalStart() {
        if (playedStartVoice) return
        playedStartVoice = true
        if (isOpenTeenagerMode()) {
            if (voiceBCSettingParams.isOpenTotal()) {
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStart, -1))
            }
        }
    }

    /**
     * Unlike the other voice helpers, this one does not consult isOpenTeenagerMode.
     */
    fun volumeTotalNo(number: Int) {
        if (!voiceBCSettingParams.isOpenTotal()) return
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCPlayRestCountNumber, number))
    }


    private fun volumeMiddle(teenagerMode: Int) {
        if (skip == null || !isOpenTeenagerMode()) return
        if (voiceBCSettingParams.isOpenTotal()) {
            // Gate first, then calculatePlayFlay advances the threshold, so the same interval is
            // not announced twice.
            if (!voiceBCSettingParams.isMiddleOpen || !isVolumeMiddle) {
                return
            }
            calculatePlayFlay()
            val duration = skip!!.elapsed_time
            val count = skip!!.skip_count
            var countingCount = 0
            var countingDuration = 0
            when (teenagerMode) {
                1 -> countingDuration = skip!!.setting - skip!!.elapsed_time
                2 -> countingCount = skip!!.setting - skip!!.skip_count
            }
            // With a jump gap under 50, only the count rounded down to the gap is announced. For
            // example, gap 10 and count 37 give 3 × 10 = 30.
            if (voiceBCSettingParams.isTimesGapOpen()) {
                if (voiceBCSettingParams.getTimesGapTimes() < 50) {
                    val cnu = count / voiceBCSettingParams.getTimesGapTimes()
                    val total = cnu * voiceBCSettingParams.getTimesGapTimes()
                    EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCPlayCountNumber, total))
                    return
                }
            }
            val soundPlayParams = SoundPlayParams(
                teenagerMode,
                count,
                duration,
                countingCount,
                countingDuration
            )
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCMiddle, soundPlayParams))
        }
    }

    /**
     * Sets nPlayFlay to one past the current interval. For example, a 30 s gap at 65 s elapsed
     * gives 65/30 = 2, plus 1 = 3, so the next broadcast waits until 90 s. When both gaps are on,
     * the jump gap is assigned last and wins.
     */
    private fun calculatePlayFlay() {
        if (skip == null) {
            return
        }
        if (voiceBCSettingParams.isMiddleOpen()) {
            if (voiceBCSettingParams.isDurationGapOpen()) {
                val duration = skip!!.elapsed_time
                nPlayFlay = duration / voiceBCSettingParams.getDurationGapSecond()
                nPlayFlay += 1
            }
            if (voiceBCSettingParams.isTimesGapOpen()) {
                val count = skip!!.skip_count
                nPlayFlay = count / voiceBCSettingParams.getTimesGapTimes()
                nPlayFlay += 1
            }
        }
    }

    /**
     * Only events for the bound MAC count. A disconnect records an interruption and stops the
     * watchdog. Any other state shows "--" via 0 and restarts the 10 s watchdog.
     */
    private val connChangeListener = object : DeviceConnectListener {
        override fun onConnectStateChanged(device: ICDevice, connectState: ICDeviceConnectState) {
            if (xBind != null) {
                if (device.a == xBind?.mac) {
                    if (connectState == ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
                        LogHelper.logInfo(u(), "onDMConnectState BLE Interrupt Disconnected MAC:" + xBind?.mac)
                        hrUtils.addInterruptEmpty2()
                        refreshHr(-1)
                        refreshHrDelegate(-1)
                        return
                    }
                    refreshHr(0)
                    refreshHrDelegate(0)
                }
            }
        }
    }

    private val bleStateDelegate = object : BleStateListener {
        override fun onBleStateChanged(bleState: ICBleState) {
            // Only a power-off reported here is recorded as an interruption while a device is
            // bound.
            if (xBind != null && bleState == ICBleState.ICBleStatePoweredOff) {
                LogHelper.logInfo(u(), "onDMBleState BLE Interrupt ICBleStatePoweredOff MAC:" + xBind?.mac)
                hrUtils.addInterruptEmpty2()
                refreshHr(-1)
                refreshHrDelegate(-1)
            }
        }
    }

    /**
     * Paired with removeHrDelegateListener. Both run only when hasDevice is true.
     */
    private fun registHrDelegateListener() {
        SkipDeviceManager.getManager().addConnectStateDelegate(connChangeListener)
        SkipDeviceManager.getManager().addBleStateDelegate(bleStateDelegate)
        SkipDeviceManager.getManager().addBleHrDelegate(mHeartRateDelegate)
    }

    private fun removeHrDelegateListener() {
        SkipDeviceManager.getManager().removeConnectStateDelegate(connChangeListener)
        SkipDeviceManager.getManager().removeBleStateDelegate(bleStateDelegate)
        SkipDeviceManager.getManager().removeBleHrDelegate(mHeartRateDelegate)
    }

    /**
     * The jump gap is checked first and its answer is returned even if a duration gap is also on.
     * For example, gap 20, count 45 and nPlayFlay 2 give 45/20 = 2 ≥ 2, which is true.
     */
    private val isVolumeMiddle: Boolean
        get() {
            if (skip == null) {
                return false
            }
            LogHelper.logInfo(
                u(),
                "roomSkip.skip_count：" + skip!!.skip_count + "voiceBCSettingParams!!.durationGapSecond :" +
                    voiceBCSettingParams.getDurationGapSecond() + "nPlayFlay:" + nPlayFlay
            )
            if (voiceBCSettingParams.isTimesGapOpen()) {
                return skip!!.skip_count / voiceBCSettingParams.getTimesGapTimes() >= nPlayFlay
            }
            if (voiceBCSettingParams.isDurationGapOpen()) {
                if (skip!!.elapsed_time / voiceBCSettingParams.getDurationGapSecond() >= nPlayFlay) {
                    return true
                }
            }
            return false
        }

    /**
     * Readable from outside but written only by checkMetal.
     */
    var metalExtra: RoomMetal? = null
        private set

    /**
     * Confirming asks the view to finish the round instead of closing the activity directly.
     */
    private fun showExitDialog() {
        DialogHelper.createInstance().setActivity(this).showSimpleDialog(exitDialog) {
            v_skip_ai_ui_view.finishSkipRound()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        StatusBarHelper.setStatusBarColor(this, 2131099689, true)
        super.onCreate(savedInstanceState)
        // Keeps the screen on while the camera session runs.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        // Announces that a session is running. onResume repeats it, and onDestroy posts false.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))


        intent.extras?.let {
            if (it.containsKey("type")) {
                skipMode = it.getInt("type")
            }
            if (it.containsKey("value")) {
                skipParams = it.getInt("value")
            }
        }
        // Must run before the -1 check, because medal runs of type 9 supply mode and parameter
        // from the medal condition.
        checkMetal()
        // Missing mode, missing parameter or no camera permission closes the screen before the
        // view model is wired.
        if (skipMode == -1 || skipParams == -1 || !PermissionHelper.isCameraPermissionGranted(this)) {
            exitSkipAiSkip()
            return
        }
        xBind = SpHelper.getHrBind()
        hasDevice = xBind != null
        viewModel.states.`as`(AutoDispose.autoDisposable<SkipModeViewState>(s())).subscribe(::render)
        viewModel.processIntents(intents())
        initView()
    }

    private fun initView() {
        if (hasDevice) {
            registHrDelegateListener()
        }
        // A fresh record, so the volume helpers have something to read before the first result
        // arrives.
        skip = RoomSkip()
        // Must precede volumeTotalSound, because voiceBCSettingParams is lateinit and is first
        // assigned here.
        loadVoiceBCSetting()
        volumeTotalSound()
        skipAIFaqDialog = SkipTipDialog(this)
        // Identification is paused while the FAQ is open and resumes when it is dismissed.
        skipAIFaqDialog.setDismissCallback {
            LogHelper.logInfo(u(), "setOnDismissSelfListener")
            v_skip_ai_ui_view.setIdentify(true)
        }
        v_skip_ai_ui_view.setSkipMode(skipMode, skipParams)
        v_skip_ai_ui_view.setOnClickHeaderListener(object : ICMSkipAiUiView.OnHeaderActionListener {
            override fun onThirdAction() {
                v_skip_ai_ui_view.setIdentify(false)
                skipAIFaqDialog.show()
            }

            override fun onSecondAction() {
                val intent = Intent(this@SkipAiSkipActivity, SkipAIVideoSetActivity::class.java)
                SkipAIVideoSetActivity.start(this@SkipAiSkipActivity, intent)
            }

            override fun onFirstAction() {
                onBackPressed()
            }
        })
        v_skip_ai_ui_view.setOnReceiveSkipAIListener(skipAiListener)

        v_skip_ai_ui_view.setHeartViewsVisible(hasDevice)

        // The FAQ opens automatically only the first time. The persisted flag blocks later
        // automatic openings.
        if (SpHelper.getBooleanWithDefault("SP_SKIP_AI_SHOW_FAQ_FIRST", false).not()) {
            v_skip_ai_ui_view.setIdentify(false)

            skipAIFaqDialog.show()

            SpHelper.putBoolean("SP_SKIP_AI_SHOW_FAQ_FIRST", true)
        }
    }

    fun uploadSkipData(skip: RoomSkip?, skipExtData: SkipExtData?) {
        // A null record or zero jumps skips the upload and just closes the screen.
        if (skip == null || skip.skip_count <= 0) {
            exitSkipAiSkip()
        } else {
            val skipCopy = skip.clone()
            // The clone, not the live record, is kept for render and sent to the view model.
            backupSkip = skipCopy
            // Maps most_jump, freq_count and actual_time into the new extension fields. A missing
            // extData yields zeros.
            val fatigueIndex: Int = skipExtData?.most_jump ?: 0
            val multipleJump: Int = skipExtData?.freq_count ?: 0
            val jumpMidRpm: Int = skipExtData?.actual_time ?: 0
            val data = skipSpeedManager.getEncodeIncrementalSkipData()
            val skipExt = SkipExtData(
                0,
                fatigueIndex,
                multipleJump,
                0,
                0,
                0,
                ArrayList<Training>(),
                0,
                "",
                data,
                "",
                0,
                0,
                0,
                0,
                jumpMidRpm,
                null
            )
            skipExt.base_skip_mode = skipMode
            skipExt.base_skip_params = skipParams
            skipCopy.ext_data = JsonUtil.toJson3(skipExt)

            // Heart-rate results are attached only with a bound device that produced readings.
            if (hasDevice && hrUtils.hasHrData()) {
                skipCopy.hr_data = JsonUtil.toJson3(hrUtils.calculateHrResult())
            }

            skipDataSubject.onNext(SkipModeIntent.SkipDataIntentUpload(skipCopy))
        }
    }

    fun exitSkipAiSkip() {
        if (hasDevice) {
            removeHrDelegateListener()
        }
        v_skip_ai_ui_view.onDestroy()
        finish()
    }

    /**
     * Ends the round early when the medal condition is met, but not for challenge types 5 or 6 and
     * not on the stabilized result.
     */
    private fun checkChallenge(skip: RoomSkip?, isStabilized: Boolean) {
        LogHelper.logInfo(u(), "进去勋章判断")
        if (skip != null && medalManager.checkChallenge(skip, metalExtra) && !isChallengeMetal && !isStabilized) {
            v_skip_ai_ui_view.finishSkipRound()
        }
    }

    private val medalManager = MedalManager.getInstance()

    fun checkMetal() {
        // The default of 7 means a missing type is never treated as a medal run.
        if (intent.getIntExtra("type", 7) == 9) {
            val metal = intent.getParcelableExtra<RoomMetal>("Metal")
            metalExtra = metal
            if (metalExtra != null) {
                metal_copy = metalExtra!!.clone()
                isMetalMode = true
                val type: Int = metalExtra!!.type
                isChallengeMetal = type == 5 || type == 6
                if (metalExtra != null) {
                    if (metalExtra!!.conditions != null) {
                        if (metalExtra!!.conditions.size > 0) {
                            val condition: MetalCondition =
                                metalExtra!!.conditions[0] as MetalCondition
                            // A time limit takes priority and selects mode 1, for example
                            // limit_time 60 gives mode 1 and params 60. Otherwise, a positive
                            // count limit selects mode 2. With both zero, the intent values stay.
                            if (condition.limit_time > 0) {
                                skipMode = 1
                                skipParams = condition.limit_time
                            } else if (condition.limit_time <= 0 && condition.limit_count > 0) {
                                skipMode = 2
                                skipParams = condition.limit_count
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 加载语音播报设置参数
     */
    private fun loadVoiceBCSetting() {
        // calculatePlayFlay is rerun right after, so the broadcast threshold matches the newly
        // loaded gaps.
        voiceBCSettingParams = BaseApplication.getInstance().getVoiceParams().clone()
        calculatePlayFlay()
        // ui 也需要处理。。
        v_skip_ai_ui_view.loadVoiceSettings()
    }

    /**
     * 是否开启未成年模式。
     * 默认开启
     * @return true 开启未成年模式 false 关闭未成年模式
     */
    private fun isOpenTeenagerMode(): Boolean {
        return true
    }

    private fun volumeTotalSound() {
        // Background music starts only when broadcasting overall and music are both enabled.
        if (!isOpenTeenagerMode() || !voiceBCSettingParams.isOpenTotal()) {
            return
        }
        if (voiceBCSettingParams.isMusicOpen()) {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicPlay, -1))
        }
    }

    private fun volumeTotalStop() {
        if (!isOpenTeenagerMode()) {
            return
        }
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicStop, -1))
    }

    /**
     * Releases what onCreate and initView acquired, then tells listeners the session has stopped.
     */
    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        volumeTotalStop()
        if (hasDevice) {
            removeHrDelegateListener()
        }
        skipSpeedManager?.destroy()
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        v_skip_ai_ui_view.onPause()
    }

    override fun onResume() {
        super.onResume()
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))
        // The camera is reopened on every resume, paired with the view's pause in onPause.
        v_skip_ai_ui_view.openCamera()
        v_skip_ai_ui_view.onResume()
    }

    override fun onBackPressed() {
        // A confirmation is asked only when jumps have been recorded. Otherwise, the screen exits
        // at once.
        if (v_skip_ai_ui_view.hasSkips()) {
            showExitDialog()
        } else {
            exitSkipAiSkip()
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        val code = ev.code
        // On code 708 the voice settings are reloaded. Turning broadcasting off stops the music,
        // and otherwise the music is started again.
        if (code == 708) {
            loadVoiceBCSetting()
            if (!voiceBCSettingParams.isOpenTotal()) {
                volumeTotalStop()
                return
            }
            volumeTotalSound()
        }
    }

    override fun x(): Int {
        return layoutId
    }

    /**
     * The initial intent always comes first, followed by any upload intents.
     */
    override fun intents(): Observable<SkipModeIntent> {
        return Observable.mergeArray<SkipModeIntent>(skipDataSubject)
            .startWith(SkipModeIntent.InitialIntent)

    }

    private val mainHandler = Handler(Looper.getMainLooper())


    override fun render(state: SkipModeViewState) {
        state.uiEvent?.let {
            when (it) {
                is SkipModeViewState.SkipModeUiEvent.SkipDataUpSuccess -> {

                    // On success, any open detail screen is closed before a new one opens with a
                    // data-stripped copy of backupSkip. This screen then exits either way.
                    LogHelper.logInfo(u(), "render() skipDataUpSuccess")
                    // 结束结算页
                    ActivityUtils.finishActivity(DetailVideoActivity::class.java)

                    // 跳转至结算页
                    backupSkip?.let { r ->
                        val mIntent = Intent(this, DetailVideoActivity::class.java)
                        val smu = SkipUtils.copyWithoutData(r)
                        val l = JsonUtil.toJson3(smu)
                        mIntent.putExtra("intent_value_skip_data", l)
                        mIntent.putExtra("INTENT_SKIP_AI_MODE", skipMode)
                        mIntent.putExtra("INTENT_SKIP_AI_PARAMS", skipParams)
                        if (isMetalMode) {
                            mIntent.putExtra("type", 9)
                            mIntent.putExtra("Metal", metal_copy)
                        }
                        DetailVideoActivity.start(this, mIntent)
                    }
                    exitSkipAiSkip()

                }
                is SkipModeViewState.SkipModeUiEvent.SkipDataUpFail -> {
                    // A failed upload closes the screen without showing the detail screen.
                    LogHelper.logInfo(u(), "render() SkipDataUpFail")
                    exitSkipAiSkip()

                }
                else -> {
                }
            }
        }
        // Posted to the main thread. While loading, touches are blocked and the progress bar is
        // shown.
        mainHandler.post {
            if (state.isLoading) {
                UiUtils.setNotTouchable(this.window)
                skipModePb.visibility = View.VISIBLE
            } else {
                UiUtils.clearNotTouchable(this.window)
                skipModePb.visibility = View.GONE
            }
        }
        // Errors in the state are shown through the network error helper.
        state.errors?.let {
            NetworkErrorHelper.showNetworkError(this, it)
        }
    }

    companion object {

        /**
         * Launches whatever intent the caller built. It does not add any extras itself.
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

}
