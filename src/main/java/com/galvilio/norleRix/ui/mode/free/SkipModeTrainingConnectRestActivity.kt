/*
 * Runs the rest screen shown between jump-rope training rounds while a rope and optionally a
 * heart-rate band stay connected. onCreate registers device and event listeners, then bindViews
 * builds the UI, reads targets and totals from the shared TrainingManager, and starts a one-second
 * rest timer. Each tick adds a second to the rest record, refreshes the progress views, and either
 * submits the whole session or moves to the next skipping screen when time runs out. Submissions
 * go through intentSubject to the view model, and render sends both upload success and failure to
 * the detail screen. Timer ticks, heart-rate timeouts and delayed navigation all run through
 * main-looper handlers, so they share the same fields.
 */
package com.galvilio.norleRix.ui.mode.free

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.device.listener.BleStateListener
import app.device.listener.DeviceConnectListener
import app.device.listener.DeviceIntListener
import app.device.listener.SkipDeviceManager
import app.theme.CityThemeManager
import app.theme.ThemeManager
import app.typeface.FontHolder
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.ui.mode.skip_broadcast.SkipBCTrainingSkipActivity
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.widget.skip.ICASkipHeartView
import com.galvilio.norleRix.ui.widget.skip.ICATrainCycleProgressBar
import com.galvilio.norleRix.ui.widget.skip.ICATrainHorizontalProgressBar
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.ScreenUtils2
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToastUtil
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.toJson3
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Timer
import java.util.TimerTask
import org.greenrobot.eventbus.ThreadMode

class SkipModeTrainingConnectRestActivity :
    BaseNoSwipeActivity<SkipModeIntent, SkipModeViewState>() {

    /**
     * Record of this rest period; only its elapsed_time is advanced here, once per timer tick, and
     * it is passed to shouldFinish and addInterrupt.
     */
    lateinit var roomSkip: RoomSkip

    lateinit var mViewModel: SkipModeViewModel

    /**
     * Stored heart-rate band binding; non-null turns on the heart view, heart-rate saving and
     * band-specific connect handling.
     */
    private var roomBind: RoomBind? = null
    private var mac: String = ""
    private var voiceSettings: VoiceBCSettingParams? = null
    private lateinit var trainingManager: TrainingManager

    /**
     * Returned unchanged by x().
     */
    private val layoutRes: Int = 2131558563

    /**
     * Seconds counted in the current rest run; startTimer and the reset button set it back to 0,
     * while roomSkip.elapsed_time keeps growing.
     */
    private var restElapsed: Int = 0
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    /**
     * Next voice-report round computed by updateGapRound; nothing else in this class reads it.
     */
    private var gapRound: Int = 0
    /**
     * Session summary built by submitSkipData; navigateToDetail and playFinishSound do nothing
     * while it is null.
     */
    private var finishedSkip: RoomSkip? = null
    /**
     * Rest length in seconds; starts at getRestSeconds() and the reset button can extend it.
     */
    private var restDuration: Int = 0
    /**
     * Upload intents are pushed here; a PublishSubject only delivers to subscribers present at
     * emission, so this works once processIntents has subscribed at the end of bindViews.
     */
    private val intentSubject: PublishSubject<SkipModeIntent.SkipDataIntentUpload> = PublishSubject.create()
    private var dialog: MaterialDialog? = null
    /**
     * Holds only the one-second delayed navigateToSkip; skip, exit and submit paths clear it so
     * navigation cannot fire twice.
     */
    private val delayHandler = Handler(Looper.getMainLooper())
    /**
     * Receives rest-timer ticks from the Timer thread so that all field changes happen on the main
     * thread.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    private val countdownInterval: Long = 1000L // Countdown interval duration
    private var countDownTimer: CountDownTimer? = null // CountDownTimer instance
    /**
     * Set when the 3-2-1 countdown starts and cleared only by cancelCountdown, so onFinish leaves
     * it true.
     */
    private var countdownRunning: Boolean = false

    override fun x(): Int = layoutRes

    /**
     * setTheme is called before super.onCreate so the theme is in place before the base class
     * builds any views.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        StatusBarHelper.setLightStatusBar(this, false)
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Checking isRegistered first avoids the exception EventBus throws when the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Device mac
        mac = intent.getStringExtra("mac")!!

        // Skip record of this rest period
        roomSkip = RoomSkip()
        roomSkip.mode = -1

        roomBind = SpHelper.getHrBind()
        // Listeners are attached before bindViews assigns trainingManager, and their callbacks use
        // that field.
        registerListeners()
        bindViews()
    }

    override fun intents(): Observable<SkipModeIntent> {
        // startWith puts InitialIntent ahead of any upload intent, so the view model always
        // receives it first.
        return Observable.mergeArray<SkipModeIntent>(intentSubject).startWith(SkipModeIntent.InitialIntent)
    }

    /**
     * Bluetooth connection status
     */
    private val deviceListener: DeviceConnectListener =
        object : DeviceConnectListener {
            override fun onConnectStateChanged(
                iDevice: ICDevice,
                iDeviceConnectState: ICDeviceConnectState
            ) {
                LogHelper.logInfo(
                    logTag,
                    "onDMConnectState mac: ${iDevice.a}  connectState: $iDeviceConnectState save mac: $mac"
                )
                // Rope device: a non-connected state shows the disconnected indicator and pauses
                // training; reconnecting only redraws the indicator and does not unpause here.
                if (iDevice.a == mac) {
                    if (iDeviceConnectState === ICDeviceConnectState.ICDeviceConnectStateConnected) {
                        updateBluetoothState(true)
                    } else {
                        updateBluetoothState(false)
                        trainingManager.setPaused(true)
                    }
                }
                // Band device: disconnecting records an empty heart-rate sample and shows -1,
                // which also cancels the 10 s timeout; any other state shows 0 and restarts the
                // timeout.
                if (roomBind != null && iDevice.a == roomBind?.mac) {
                    if (iDeviceConnectState === ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
                        LogHelper.logInfo(logTag, "onDMConnectState BLE Interrupt Disconnected MAC:${roomBind?.mac}")
                        trainingManager.addEmptyHr()
                        setHeartRateView(-1)
                        handleHeartRate(-1)
                    } else {
                        setHeartRateView(0)
                        handleHeartRate(0)
                    }
                }
            }
        }

    /**
     * Bluetooth device status
     */
    private val bleStateListener: BleStateListener =
        object : BleStateListener {
            override fun onBleStateChanged(iDeviceConnectState: ICBleState) {
                // Only the powered-off state is handled; other adapter states leave the screen
                // unchanged.
                if (iDeviceConnectState === ICBleState.ICBleStatePoweredOff) {
                    updateBluetoothState(false)
                    trainingManager.setPaused(true)
                    if (roomBind != null) {
                        LogHelper.logInfo(logTag, "onDMBleState BLE Interrupt ICBleStatePoweredOff MAC:${roomBind?.mac}")
                        trainingManager.addEmptyHr()
                        setHeartRateView(-1)
                        handleHeartRate(-1)
                    }
                }
            }
        }

    /**
     * Heart rate
     */
    private val trainingListener: DeviceIntListener =
        object : DeviceIntListener {
            override fun onDeviceIntValue(
                iDevice: ICDevice,
                value: Int
            ) {
                // Each sample is shown, restarts the 10-second timeout in handleHeartRate and is
                // stored by the training manager.
                setHeartRateView(value)
                handleHeartRate(value)
                // Heart rate value
                trainingManager.addHeartRate(value)
            }
        }

    private fun registerListeners() {
        // All three delegates must be removed in onDestroy, which removes the same instances.
        SkipDeviceManager.getInstance().run {
            addConnectStateDelegate(deviceListener)
            addBleStateDelegate(bleStateListener)
            addBleHrDelegate(trainingListener)
        }
    }

    private fun bindViews() {
        // Dynamically adjust status bar height
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)
        findViewById<View>(R.id.v_status_gap).let {
            // The cast assumes v_status_gap sits in a LinearLayoutCompat; any other parent makes
            // it throw ClassCastException.
            val layoutParams = it.layoutParams as LinearLayoutCompat.LayoutParams
            layoutParams.height = statusBarHeight
        }
        // Dynamically adjust background
        CityThemeManager.getInstance().loadCurrentCityIcon(findViewById(R.id.iv_bg_skip_top))
        CityThemeManager.getInstance().loadCurrentCityDark(findViewById(R.id.iv_bg_skip_bottom))
        findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(ThemeManager.getThemeBgColor())
        findViewById<LinearLayoutCompat>(R.id.ll_skip_params).background = ViewHelper.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8f))
        findViewById<LinearLayoutCompat>(R.id.ll_fixed_bar_inside).background = ViewHelper.createRoundedDrawable(ThemeManager.getThemeHelpColor(), SizeUtils.dp2px(8f))
        // Starts from the application's isInitialized flag; the connect listener corrects it on
        // the next state change.
        updateBluetoothState(BaseApplication.getInstance().isInitialized)
        findViewById<View>(R.id.rl_rest).visibility = View.VISIBLE
        findViewById<View>(R.id.rl_skip).visibility = View.GONE
        // Bottom three buttons
        findViewById<View>(R.id.ll_train_rest_option).visibility = View.VISIBLE
        findViewById<View>(R.id.v_gap_4).visibility = View.VISIBLE

        // Image setting
        val rest_round_color = ThemeManager.getThemeHelpColor()
        ViewHelper.tintImageViews(rest_round_color, findViewById(R.id.iv_rest_reset))

        // Skip Count Unit Setting
        ViewHelper.setSkipUnitVisibility(findViewById<TextView>(R.id.tv_total_skip_unit))

        // Voice Report
        refreshVoiceSettings()
        // Training related
        trainingManager = TrainingManager.getInstance().apply {
            setPaused(false)
            setSaveHr(roomBind != null)
        }
        // Transmit voice report params
        sendSoundParams()
        // Must be read before startTimer, because each tick compares restElapsed against
        // restDuration.
        restDuration = trainingManager.getRestSeconds()

        // Rest timer
        startTimer()

        // Update Progress
        updateProgressViews()
        // Fixed plans show the round bar, the secondary title and the stage drawer; other plans
        // keep the drawer locked closed.
        if (trainingManager.isFixedPlan()) {
            findViewById<LinearLayoutCompat>(R.id.ll_fixed_bar).visibility = View.VISIBLE
            // Gap
            findViewById<View>(R.id.v_gap_2).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_title_second).apply {
                visibility = View.VISIBLE
                text = StringResUtils.getStringByKey(trainingManager.getFixedTrain().title_key)
            }
            val tag = logTag
            val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
            val tvTrainListTitle = findViewById<TextView>(R.id.tv_train_list_title)
            val rcyTrainingStage = findViewById<RecyclerView>(R.id.rcy_training_stage)
            val llRight = findViewById<LinearLayoutCompat>(R.id.ll_right)

            ViewHelper.setupFixedTrainingDrawer(
                tag,
                true,
                drawerLayout,
                tvTrainListTitle,
                rcyTrainingStage,
                llRight,
                trainingManager
            )
            // Click on the training details
            findViewById<LinearLayoutCompat>(R.id.ll_train_more).setOnClickListener {
                ViewHelper.toggleDrawer(drawerLayout, llRight)
            }
            // Set the group information
            findViewById<TextView>(R.id.tv_fixed_round_detail).text = "${trainingManager.getRoundIndex() + 1}/${trainingManager.getRounds().size}"
            // Action name
            findViewById<TextView>(R.id.tv_fixed_speed_title).text = StringResUtils.getTranslatedString(2131953451)
            findViewById<TextView>(R.id.tv_fixed_speed_description).visibility = View.GONE
            // Break Name
            findViewById<TextView>(R.id.tv_rest_title).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_rest_title).visibility = View.VISIBLE
            findViewById<LinearLayoutCompat>(R.id.ll_fixed_bar).apply {
                visibility = View.GONE
            }
            // Gap
            findViewById<View>(R.id.v_gap_2).apply {
                visibility = View.VISIBLE
            }
            findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }

        // Title
        findViewById<AppCompatTextView>(R.id.tv_title).apply {
            text = StringResUtils.getStringWithFallback("skip_mode_training", this@SkipModeTrainingConnectRestActivity, 2131953255)
        }

        // Bottom 4 group names
        findViewById<TextView>(R.id.tv_total_time_title).text = StringResUtils.getTranslatedString(2131953441)
        findViewById<TextView>(R.id.tv_total_count_title).text = StringResUtils.getTranslatedString(2131953440)
        findViewById<TextView>(R.id.tv_total_cal_burn_title).text = StringResUtils.getTranslatedString(2131953439)
        findViewById<TextView>(R.id.tv_rest_title).text = StringResUtils.getTranslatedString(2131953451)
        // Title
        findViewById<AppCompatTextView>(R.id.tv_title).apply {
            text = StringResUtils.getStringWithFallback("skip_mode_training", this@SkipModeTrainingConnectRestActivity, 2131953255)
        }
        // Right Button
        findViewById<AppCompatImageView>(R.id.iv_right).apply {
            visibility = View.VISIBLE
        }

        // Totals
        findViewById<TextView>(R.id.tv_total_count_value).text = trainingManager.getSkipCount().toString()

        findViewById<TextView>(R.id.tv_total_cal_burn_value).text = CalcUtil.roundPoint(trainingManager.getTotalCalories(), 1).toString()

        // Target data
        var targetNumber: String =
            if (trainingManager.getMainMode() == 753) {
                ("${trainingManager.getMainCountTarget()}" + (if (SpHelper.isSimplifiedChinese()) StringResUtils.getTranslatedString(2131952254) else ""))
            } else {
                CalcUtil.secondDisplayFormat(trainingManager.getMainTimeTarget())
            }
        val targetTitle = StringResUtils.getTranslatedString(if (trainingManager.getMainMode() == 753) 2131953437 else 2131953438)
        findViewById<TextView>(R.id.tv_train_total_target).text = "$targetTitle : $targetNumber"

        // Apply the number font to numeric labels
        FontHolder.applyDinBold(
            findViewById(R.id.tv_rest_time),
            findViewById(R.id.tv_single_count_value),
            findViewById(R.id.tv_single_time_value),
            findViewById(R.id.tv_total_time_value),
            findViewById(R.id.tv_total_count_value),
            findViewById(R.id.tv_total_cal_burn_value)
        )
        // Click event
        // Top right: Voice playback ON/OFF
        findViewById<View>(R.id.iv_right).setOnClickListener {
            // Flips totalOpen between 1 and 0 on the object from getVoiceParams; the icon changes
            // only when refreshVoiceSettings runs, which onMessageEvent does on
            // EventRefreshVoiceBCSetting.
            val up: VoiceBCSettingParams = BaseApplication.getInstance().getVoiceParams()
            up.totalOpen = if (up.totalOpen == 1) 0 else 1
            if (up.totalOpen == 0) {
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStopPlay, -1))
            }
            // Update value notification
            EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadVoiceBCSetting, -1))
        }
        // Reset rest
        findViewById<View>(R.id.iv_rest_reset).onClick {
            // Both timers stop first so no old tick or countdown runs against the reset values.
            cancelTimer()
            cancelCountdown()
            // This extends the remaining rest by one full rest period: with restDuration 60,
            // restElapsed 20 and getRestSeconds 60, 60 - (20 - 60) = 100, and after restElapsed
            // goes to 0 there are 100 seconds left instead of 40.
            restDuration -= restElapsed - trainingManager.getRestSeconds()
            if (trainingManager.isFixedPlan()) {
                // For fixed plans, the tail seconds become the new rest length plus the rest
                // seconds already counted in roomSkip.
                trainingManager.setTailSeconds(restDuration + roomSkip.elapsed_time)
            }
            // Extend target time by the rest duration
            trainingManager.setMainTimeTarget(trainingManager.getMainTimeTarget() + trainingManager.getRestSeconds())
            restElapsed = 0
            // Reset UI Progress Bar
            updateProgressViews()
            startTimer()
        }
        // Skip the rest
        val ivRestNext: ImageView = findViewById<ImageView>(R.id.iv_rest_next)
        ivRestNext.onClick {
            // Drops a pending delayed navigateToSkip so skipping cannot launch the next screen
            // twice.
            delayHandler.removeCallbacksAndMessages(null)
            cancelTimer()
            cancelCountdown()
            if (trainingManager.isFixedPlan()) {
                trainingManager.setTailSeconds(roomSkip.elapsed_time)
            }
            // Update SkipTarget time
            trainingManager.setMainTimeTarget(trainingManager.getMainTimeTarget() - (restDuration - restElapsed))
            // Skipping can still end the session, so it either submits or goes to the next round,
            // never both.
            if (trainingManager.shouldFinish(roomSkip)) {
                submitSkipData()
            } else {
                navigateToSkip()
            }
        }

        // Is a device bound?
        val isConnect = roomBind != null

        findViewById<ICASkipHeartView>(R.id.view_skip_heart_view).apply {
            visibility = if (isConnect) View.VISIBLE else View.GONE
        }
        findViewById<View>(R.id.v_gap_5).apply {
            visibility = if (isConnect) View.VISIBLE else View.GONE
        }
        // With a band bound, the last stored heart rate is shown at once and the timeout is set up
        // as for a live sample.
        if (isConnect) {
            val hrValue = trainingManager.getLastHr()
            setHeartRateView(hrValue)
            handleHeartRate(hrValue)
        }

        applyLayoutWeights()

        findViewById<AppCompatImageView>(R.id.iv_back).apply {
            onClick {
                onBackPressed()
            }
        }
        // The state subscription is tied to scopeProvider by AutoDispose, and intents() is
        // subscribed only afterwards, so no render call is lost.
        mViewModel.states.`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(this::render)
        mViewModel.processIntents(intents())
    }

    /**
     * Icon, label and pill colour all follow one flag, so the three always switch together.
     */
    private fun updateBluetoothState(isConnect: Boolean) {
        // Top Left
        findViewById<AppCompatImageView>(R.id.iv_bluetooth).setImageResource(
            if (isConnect) 2131689682 else 2131689684
        )
        // Left Top text
        findViewById<AppCompatTextView>(R.id.tv_bluetooth).text =
            StringResUtils.getTranslatedString(if (isConnect) 2131952028 else 2131952847)

        // Bluetooth text background
        findViewById<LinearLayoutCompat>(R.id.ll_bluetooth).background = ViewHelper.createRoundedDrawable(
            if (isConnect) ColorUtils.getColor(ThemeManager.getThemeHelpColorRes()) else ColorUtils.getColor(2131099831),
            SizeUtils.dp2px(12f)
        )
    }

    // Layout weights
    fun applyLayoutWeights() {
        // The local named seven holds 10dp in pixels; on small screens it replaces the parameter
        // card's bottom padding and sets v_gap_1's height, and both card margins are set to 0.
        val seven = SizeUtils.dp2px(10f)
        if (ScreenUtils2.isSmallScreen(this)) {
            findViewById<LinearLayoutCompat>(R.id.ll_skip_params).apply {
                setPadding(0, 0, 0, seven)
                (layoutParams as RelativeLayout.LayoutParams).bottomMargin = 0
                (layoutParams as RelativeLayout.LayoutParams).topMargin = 0
            }
            findViewById<View>(R.id.v_gap_1).layoutParams.height = seven
        }
        // The parameter card always fills the parent height, whatever the screen size.
        findViewById<LinearLayoutCompat>(R.id.ll_skip_params).apply {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT // Full height
        }

        // vGap3
        findViewById<View>(R.id.v_gap_3).apply {
            (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                // Gaps 3 to 8 each get weight 1 with MATCH_PARENT height, so any leftover vertical
                // space is split evenly among those that are visible.
                weight = 1f
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // vGap4
        findViewById<View>(R.id.v_gap_4).apply {
            (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                weight = 1f
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // vGap5
        findViewById<View>(R.id.v_gap_5).apply {
            (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                weight = 1f
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // vGap6
        findViewById<View>(R.id.v_gap_6).apply {
            (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                weight = 1f
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // vGap7
        findViewById<View>(R.id.v_gap_7).apply {
            (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                weight = 1f
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
        // vGap8
        findViewById<View>(R.id.v_gap_8).apply {
            (layoutParams as LinearLayoutCompat.LayoutParams).apply {
                weight = 1f
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }
    }

    private fun showExitDialog() {
        // The confirm callback clears the delayed navigation and the rest timer, then submits,
        // which ends with exitTraining or an upload.
        DialogHelper.createInstance()
            .setActivity(this)
            .showDialogWithTitle(dialog, StringResUtils.getTranslatedString(2131952025)) {
                // remove the pending delayed navigation
                delayHandler.removeCallbacksAndMessages(null)
                cancelTimer()
                // submit the training done so far
                submitSkipData()
            }
    }

    private fun handleHeartRate(heartRate: Int) {
        // Any value of 0 or more, including the 0 shown on band reconnect, restarts the timeout;
        // -1 means the band is gone and stops it.
        when {
            heartRate >= 0 -> {
                startRestTimeout()
            }

            else -> {
                stopRestTimeout()
            }
        }
    }

    // Heart rate timeout handler
    private val restHandler = Handler(Looper.getMainLooper())

    // Start timeout timer (10 sec)
    private fun startRestTimeout() {
        // Removing callbacks first keeps one pending timeout at a time, so each new sample pushes
        // the deadline back by a full 10 seconds.
        stopRestTimeout() // Avoid duplication
        // If no sample arrives within 10 seconds, a 0 reading is stored and shown; nothing is
        // rescheduled, so this happens once until the next sample.
        restHandler.postDelayed({
            trainingManager.addHeartRate(0)
            setHeartRateView(0)
        }, 10000L)
    }

    // Stop timeout timer
    private fun stopRestTimeout() {
        restHandler.removeCallbacksAndMessages(null)
    }

    // Voice prompt
    private fun refreshVoiceSettings() {
        // The cloned parameters are read by sendSoundParams, updateGapRound, showVoiceCountdown
        // and playFinishSound, so updateGapRound must run after this assignment.
        voiceSettings = BaseApplication.getInstance().getVoiceParams().clone()
        updateGapRound()
        // Top Right Button Setting
        findViewById<AppCompatImageView>(R.id.iv_right).apply {
            // The !! is safe here because voiceSettings was assigned two lines above.
            val settings = voiceSettings!!
            val iconRes = if (settings.isOpenTotal()) {
                2131689601
            } else {
                2131689600
            }
            setImageResource(iconRes)
        }
    }

    // Cancel countdown timer
    private fun cancelCountdown() {
        countDownTimer?.cancel()
        countdownRunning = false
    }

    fun sendSoundParams() {
        // Requires refreshVoiceSettings to have run first, or the !! throws.
        if (voiceSettings!!.isOpenTotal()) {
            // Remaining values are target minus progress: count target 500 with 320 skips gives
            // 180, and time target 600 with 240 seconds done gives 360.
            val targetRemain = trainingManager.getMainCountTarget() - trainingManager.getSkipCount()
            val timeRemain = trainingManager.getMainTimeTarget() - trainingManager.getElapsedTotal()
            val completedTime = trainingManager.getElapsedTotal()
            val totalCount = trainingManager.getSkipCount()
            val trainType = trainingManager.getMainMode()
            EventBus.getDefault().post(
                MessageEvent(
                    712,
                    SoundPlayParams(
                        trainType,
                        totalCount,
                        completedTime,
                        targetRemain,
                        timeRemain
                    )
                )
            )
        }
    }

    // Next voice report round
    private fun updateGapRound() {
        val settings = voiceSettings!!
        if (settings.isMiddleOpen()) {
            // When both gap types are on, the times gap runs second and overwrites the duration
            // result.
            if (settings.isDurationGapOpen()) {
                // Integer division gives the next round: 125 seconds with a 60-second gap gives
                // 125 / 60 + 1 = 3.
                gapRound = roomSkip.elapsed_time / settings.durationGapSecond + 1
            }
            if (settings.isTimesGapOpen()) {
                gapRound = roomSkip.skip_count / settings.timesGapTimes + 1
            }
        }
    }

    // Start rest timer
    private fun startTimer() {
        // Cancelling first keeps one Timer alive, and clears timerTask so ticks already queued
        // from an earlier task are ignored.
        cancelTimer()

        // The first tick runs at once because the delay is 0, so restElapsed reaches 1 right after
        // each start.
        restElapsed = 0
        timerTask = object : TimerTask() {
            // This runs on the Timer's own thread, so each tick is posted to uiHandler and only
            // ticks of the current task take effect on the main thread.
            override fun run() {
                val task = this
                uiHandler.post {
                    if (timerTask !== task) return@post
                    // Count one second of rest
                    roomSkip.elapsed_time++
                    restElapsed++

                    updateProgressViews()

                    when {
                        // The session-end check comes first, so a session that is finished is
                        // submitted and does not go to the next round.
                        trainingManager.shouldFinish(roomSkip) -> {
                            cancelTimer()
                            submitSkipData()
                        }
                        // When the rest is used up, the timer stops and the next screen opens
                        // after one second; shouldFinish is checked before this branch.
                        restDuration <= restElapsed -> {
                            cancelTimer()
                            delayHandler.postDelayed({
                                navigateToSkip()
                            }, 1000)
                        } // No submission
                    }
                    LogHelper.logInfo(logTag, "timerTask run TimeDownLong:$restDuration   RestRoundTime:$restElapsed")
                    val remaining = restDuration - restElapsed
                    // From 3 seconds left this runs on every tick. startCountdown ignores the
                    // repeats while countdownRunning is true.
                    if (remaining <= 3) startCountdown()
                }
            }
        }
        // A new Timer is created each time, since a cancelled java.util.Timer cannot schedule
        // again.
        timer = Timer().also { it.schedule(timerTask, 0, 1000) }
    }

    // Cancel timer
    private fun cancelTimer() {
        // Both the timer and the task are cancelled and nulled, and the null timerTask makes the
        // guard in run() discard queued ticks.
        timer?.cancel()
        timerTask?.cancel()
        timerTask = null
        timer = null
    }

    // End training
    fun exitTraining() {
        // Notify that the skip mode finished
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
        // Releases the shared manager before finishing, so callers must read any manager data
        // before this call.
        trainingManager.release()
        finish()
    }

    private fun submitSkipData() {
        // With no skips recorded, nothing is uploaded and the screen exits at once.
        if (trainingManager.getSkipCount() <= 0) {
            exitTraining()
            return
        }
        // The rest seconds are recorded as an interrupt and progress is recalculated before the
        // summary is built from them.
        trainingManager.addInterrupt(roomSkip.elapsed_time)
        trainingManager.recalculateProgress(true)
        // If no summary can be built, the method returns without uploading or exiting, and the
        // screen stays open.
        finishedSkip = trainingManager.buildTotalSkipData() ?: return

        // A missing or malformed account JSON is logged and replaced by an empty RoomAccount made
        // by reflection, so the upload still runs.
        val localAccount = try {
            GsonHolder.getGson().fromJson(SpHelper.getAccountJson(), RoomAccount::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomAccount::class.java.newInstance()
        }
        finishedSkip!!.uid = localAccount.uid
        finishedSkip!!.suid = localAccount.active_suid
        finishedSkip!!.device_id = SpHelper.getDeviceIdByMac(finishedSkip!!.mac)
        // The view model handles the upload, and its result returns through render as
        // SkipDataUpSuccess or SkipDataUpFail.
        intentSubject.onNext(SkipModeIntent.SkipDataIntentUpload(finishedSkip!!))
    }

    fun navigateToDetail() {
        // Without a built summary there is nothing to show, so navigation is skipped.
        val result = finishedSkip ?: return

        EventBus.getDefault().post(MessageEvent(Constants.EventUploadSuccess, -1))
        val intent = Intent(this, DetailVideoActivity::class.java)
        // getFixedTrain is read before exitTraining releases the manager; moving exitTraining
        // earlier would read a released manager.
        intent.putExtra("intent_value_skip_data", SkipUtils.copyWithoutData(result).toJson3())
        if (trainingManager.isFixedPlan()) {
            intent.putExtra("intent_value_fixed_train", trainingManager.getFixedTrain())
        }
        // Closes any DetailVideoActivity already open so that only the new one remains.
        ActivityUtils.finishActivity(DetailVideoActivity::class.java)
        DetailVideoActivity.start(this, intent)
        exitTraining()

        // Runs after finish(); it reads only this activity's fields, finishedSkip and
        // voiceSettings.
        playFinishSound()
    }

    // Start countdown timer
    private fun startCountdown() {
        // The countdownRunning check turns repeated calls from the last three ticks into one
        // countdown, and hasTimeLeft decides from restDuration whether a countdown is worth
        // starting.
        if (!countdownRunning && trainingManager.hasTimeLeft(restDuration)) {
            // Create and start CountDownTimer instance
            countDownTimer = object : CountDownTimer(4 * countdownInterval, countdownInterval) {
                override fun onTick(millisUntilFinished: Long) {
                    // With a 4000 ms timer and 1000 ms steps, ticks near 4000, 3000 and 2000 ms
                    // give 3, 2 and 1; the extra 100 ms absorbs early ticks, for example 2990
                    // gives 2090 / 1000 = 2.
                    val count = (millisUntilFinished + 100 - 1000) / countdownInterval
                    LogHelper.logInfo(logTag, "playCountDown321 count:$count")
                    // The tick near 1000 ms gives 0 and is dropped, so only 3, 2 and 1 are
                    // announced.
                    if (count > 0) {
                        showVoiceCountdown(count.toInt())
                    }
                }

                override fun onFinish() {}
            }.also { timer ->
                countdownRunning = true
                timer.start()
            }
        }
    }

    private fun showVoiceCountdown(nNumber: Int) {
        val settings = voiceSettings
        // A null check is used here rather than !!, so a countdown tick with no settings loaded
        // does nothing.
        if (settings != null && settings.isOpenTotal()) {
            // Post countdown event
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCPlayRestCountNumber, nNumber))
        }
    }

    private fun playFinishSound() {
        finishedSkip?.let {

            if (voiceSettings!!.isOpenTotal()) {
                val totalNumber = it.skip_count
                // If ext_data cannot be parsed into a total time, 0 seconds are announced.
                val totalTime = GsonUtil.jsonToSkipExtData(it.ext_data)?.total_time ?: 0
                val soundParam = SoundPlayParams(0, totalNumber, totalTime, 0, 0)

                // Broadcast voice event
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndTraining, soundParam))
            }
        }
    }

    private fun setHeartRateView(value: Int) {
        findViewById<ICASkipHeartView>(R.id.view_skip_heart_view).run {
            setHrData(value)
        }
    }

    private fun updateProgressViews() {
        val numerator: Double
        val targetValue: Int
        // Mode 951 measures progress in seconds, counting rest done so far; other modes use skip
        // count over count target. For example, 300 s done plus 20 s of rest against a 600 s
        // target gives 320 / 600 ≈ 0.53.
        if (trainingManager.getMainMode() == 951) {
            numerator = (trainingManager.getElapsedTotal() + roomSkip.elapsed_time).toDouble()
            targetValue = trainingManager.getMainTimeTarget()
        } else {
            numerator = trainingManager.getSkipCount().toDouble()
            targetValue = trainingManager.getMainCountTarget()
        }
        val progress = numerator / targetValue

        // The total time shown includes the current rest, so it grows by one each tick.
        val totalTimeValue = roomSkip.elapsed_time + trainingManager.getElapsedTotal()
        findViewById<TextView>(R.id.tv_total_time_value).text = CalcUtil.secondDisplayFormat(totalTimeValue)
        // Horizontal Progress Update
        updateProgressBar(progress)
        // Update Progress on Circular Progress Bar
        findViewById<ICATrainCycleProgressBar>(R.id.view_train_cycle_progress_bar).run {
            // The ring fills with the share of rest used: 15 of 60 seconds gives 0.25.
            this.setProgress(restElapsed.toFloat() / restDuration, true)
        }
        findViewById<TextView>(R.id.tv_rest_time).text = CalcUtil.secondDisplayFormat(restDuration - restElapsed)
        // Update targettime_show value
        if (trainingManager.getMainMode() == 951) {
            // Target title
            val targetTile = StringResUtils.getTranslatedString(2131953438)
            val targetTime = CalcUtil.secondDisplayFormat(trainingManager.getMainTimeTarget())
            findViewById<TextView>(R.id.tv_train_total_target).text = "$targetTile : $targetTime"
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // Only the voice-setting refresh event is handled; any other code is ignored.
        when (ev.code) {
            Constants.EventRefreshVoiceBCSetting -> {
                refreshVoiceSettings()
            }
        }
    }

    override fun render(state: SkipModeViewState) {
        // While loading, the window ignores touches so no further input arrives during the upload.
        findViewById<ContentLoadingProgressBar>(R.id.pb_loading).visibility = if (state.isLoading) {
            UiUtils.setNotTouchable(window)
            View.VISIBLE
        } else {
            UiUtils.clearNotTouchable(window)
            View.GONE
        }

        state.errors?.let {
            // Simple errors show their own message, or an empty toast if it is null; other errors
            // use localizedMessage, and the !! throws if that is null.
            if (it is Errors.SimpleMessageError)
                ToastUtil.showShortToast(it.simpleMessage ?: "")
            else
                ToastUtil.showShortToast(it.localizedMessage!!)
        }
        // Upload success and failure both go to the detail screen, so the session ends either way.
        when (state.uiEvent) {
            is SkipModeViewState.SkipModeUiEvent.SkipDataUpSuccess -> {
                LogHelper.logInfo(logTag, "render skipDataUpSuccess")
                navigateToDetail()
            }
            is SkipModeViewState.SkipModeUiEvent.SkipDataUpFail -> {
                LogHelper.logInfo(logTag, "render skipDataUpFail")
                navigateToDetail()
            }
            else -> {}
        }
    }

    // Horizontal progress bar
    fun updateProgressBar(progress: Double) {
        findViewById<ICATrainHorizontalProgressBar>(R.id.view_train_horizontal_progress).let {
            // The second argument is true only for mode 951, the same mode that measures progress
            // by time.
            it.animateProgress(progress.toFloat(), trainingManager.getMainMode() == 951)
        }
    }

    override fun onBackPressed() {
        // Back never closes the screen directly; leaving always goes through the confirmation
        // dialog and a submit.
        showExitDialog() // Exit Confirmation Popup
    }

    // Broadcast mode adaptation
    private fun navigateToSkip() {
        // The rest seconds are recorded as an interrupt before the next screen opens, in the same
        // way submitSkipData does before uploading.
        trainingManager.addInterrupt(roomSkip.elapsed_time)
        // A communication subtype of 1 opens the broadcast skipping screen and any other value
        // opens the standard one; both receive the same mac.
        if (SpHelper.getCommunicationSubType() == 1) {
            SkipBCTrainingSkipActivity.launch(this, Intent(this, SkipBCTrainingSkipActivity::class.java).apply {
                putExtra("mac", mac)
            })
        } else {
            SkipModeTrainingSkipActivity.launch(this, Intent(this, SkipModeTrainingSkipActivity::class.java).apply {
                putExtra("mac", mac)
            })
        }
        // The rest screen finishes after launching, so going back cannot return to it.
        finish()
    }

    // Destroyed
    override fun onDestroy() {
        super.onDestroy()
        // Stops the heart-rate timeout, detaches the device delegates, stops the rest timer and
        // drops queued ticks before unregistering from EventBus.
        stopRestTimeout()
        SkipDeviceManager.getInstance().run {
            removeConnectStateDelegate(deviceListener)
            removeBleStateDelegate(bleStateListener)
            removeBleHrDelegate(trainingListener)
        }
        cancelTimer()
        uiHandler.removeCallbacksAndMessages(null)
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    companion object {
        fun launch(activity: FragmentActivity, intent: Intent) {
            // Only starts the Intent as given, so the caller must put the "mac" extra that
            // onCreate requires.
            activity.startActivity(intent)
        }
    }
}
