/*
 * Runs a voice-broadcast skipping session in which a Timer, not the rope, produces the count: each
 * tick adds one skip and the tick interval to roomSkip, refreshes totals and the progress bar, and
 * asks TrainingManager whether the plan or the current sub-round has ended. Values from the BLE
 * heart-rate delegate go to TrainingManager and the speedometer, and a 10-second idle runnable on
 * mainHandler stores a zero when none arrive. When a round ends, stopAndSave either opens the rest
 * screen or builds the total record and sends it through intentSubject to SkipModeViewModel, whose
 * state render turns into the detail screen. Voice and music cues are posted as EventBus
 * MessageEvents, gated by settingParams, which loadSettings fills before anything reads it.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ContentLoadingProgressBar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import app.audio.SoundManager2
import app.device.listener.BleStateListener
import app.device.listener.DeviceConnectListener
import app.device.listener.DeviceIntListener
import app.device.listener.SkipDeviceManager
import app.theme.ThemeManager
import app.training.text.TrainTextProvider
import app.typeface.FontHolder
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import com.afollestad.materialdialogs.MaterialDialog
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.music.MusicInfo
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.ui.mode.ReadyGoActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeTrainingConnectRestActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.ui.mode.free.TrainingManager
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.widget.data_detail.SpeedometerLayout
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.GsonHolder
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonUtil
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.CalcUnit
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.uber.autodispose.AutoDispose
import com.yanyusong.y_divideritemdecoration.Dp2Px
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SkipBCTrainingSkipActivity : BaseNoSwipeActivity<SkipModeIntent, SkipModeViewState>() {
    /**
     * Holds the clone() of the app's voice params taken by loadSettings. It stays null until
     * initViews calls loadSettings, and the many !! reads depend on that order.
     */
    private var settingParams: VoiceBCSettingParams? = null

    private val layoutId = 2131558537

    lateinit var mViewModel: SkipModeViewModel

    private var dialog: MaterialDialog? = null
    /**
     * Running total of timer time for this round. Each tick adds intervalMillis, so four ticks at
     * 500 ms give 2000 ms and elapsed_time 2.
     */
    private var elapsedMillis = 0L
    /**
     * Tick period. For a fixed plan startTimer replaces it with 60000 / speedBC, so speedBC 120
     * gives 500 ms. Otherwise the current value is kept, which starts at 1000 ms.
     */
    private var intervalMillis = 1000L
    /**
     * Record of the current round only. Earlier rounds are kept by trainingManager, and
     * updateStats adds them on top of this one.
     */
    private lateinit var roomSkip: RoomSkip
    private var timer: Timer? = null
    private var timerTask: TimerTask? = null
    private lateinit var trainingManager: TrainingManager
    private var currentRound = 0
    /**
     * Set only when the user confirms leaving with skips recorded. It makes saveSkipData take the
     * final-upload branch even when the plan has not finished.
     */
    private var stopRequested = false
    private var roomBind: RoomBind? = null
    /**
     * Gate for skipCountListener, so values that arrive before beginTraining are dropped.
     */
    private var trainingStarted = false

    /**
     * Carries upload intents into the view model. createIntents merges it after InitialIntent.
     */
    private val intentSubject = PublishSubject.create<SkipModeIntent.SkipDataIntentUpload>()
    /**
     * Both widths start at 0, which updateProgress reads as "not yet computed" and then fills in
     * on first use.
     */
    private var maxBarWidth = 0.0
    private var minBarWidth = 0.0
    /**
     * Read from the required "mac" extra in onCreate. It is compared with device.a in the connect
     * listener and written into every saved roomSkip.
     */
    private var mac = ""
    /**
     * Total record built by uploadSkipData. navigateToDetail and playTotalSound do nothing while
     * it is null.
     */
    private var resultSkip: RoomSkip? = null

    private val deviceConnectListener = object : DeviceConnectListener {
        override fun onConnectStateChanged(
            device: ICDevice,
            connectState: ICDeviceConnectState,
        ) {
            LogHelper.logInfo(u(), "onDMConnectState mac: ${device.a}  connectState: $connectState save mac: $mac")
            // Any state other than connected for the device at mac pauses training, whether or not
            // a heart-rate bind exists.
            if (device.a == mac && connectState != ICDeviceConnectState.ICDeviceConnectStateConnected) {
                trainingManager.setPaused(true)
            }
            // The rest applies only to the bound heart-rate device; with no bind, or for another
            // device, nothing more happens.
            if (null == roomBind || device.a != roomBind?.mac) {
                return
            }
            // A disconnect stores an empty heart-rate sample, shows "--" with the needle at -1 and
            // cancels the idle timer. Any other state shows 0, which also prints "--", and
            // restarts the 10-second idle timer.
            if (connectState == ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
                LogHelper.logInfo(u(), "onDMConnectState BLE Interrupt Disconnected MAC:${roomBind?.mac}")
                trainingManager.addEmptyHr()
                refreshStats(-1)
                onHeartRateUpdate(-1)
            } else {
                onHeartRateUpdate(0)
                refreshStats(0)
            }
        }
    }

    private val bleStateListener = object : BleStateListener {
        override fun onBleStateChanged(bleState: ICBleState) {
            // Bluetooth power-off pauses training in every case. The empty heart-rate sample and
            // the "--" display follow only when a bind exists.
            if (bleState == ICBleState.ICBleStatePoweredOff) {
                trainingManager.setPaused(true)
                if (null != roomBind) {
                    LogHelper.logInfo(u(), "onDMBleState BLE Interrupt ICBleStatePoweredOff MAC:${roomBind?.mac}")
                    trainingManager.addEmptyHr()
                    refreshStats(-1)
                    onHeartRateUpdate(-1)
                }
            }
        }
    }

    private val skipCountListener = object : DeviceIntListener {
        override fun onDeviceIntValue(device: ICDevice, count: Int) {
            if (!trainingStarted) {
                return
            }
            // The display and idle timer are updated before the value is stored, so each value
            // resets the 10-second wait.
            refreshStats(count)
            onHeartRateUpdate(count)
            trainingManager.addHeartRate(count)
        }
    }

    /**
     * Used only for the idle runnable. cancelIdleTimer removes every callback on it, so anything
     * else posted here would be lost as well.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        // On code 708 the settings are reloaded. If the total voice switch is now off, music is
        // stopped (fixed plans only); otherwise the round's music is started again.
        if (ev.code == 708) {
            loadSettings()
            if (!settingParams!!.isOpenTotal) {
                postStopEvent()
            } else {
                playMusicInfo()
            }
        }
    }

    /**
     * Handler() binds to the looper of the thread that constructs the activity, which is the main
     * thread. startTimer relies on this to run ticks on the UI thread.
     */
    private val uiHandler = Handler()

    /**
     * Both gaps are checked in turn, so when both are open the times gap, checked second, decides
     * currentRound.
     */
    private fun applyGapSettings() {
        if (settingParams!!.isMiddleOpen) {
            if (settingParams!!.isDurationGapOpen) {
                val elapsed = roomSkip.elapsed_time
                // Integer division: elapsed_time 95 with durationGapSecond 30 gives 95 / 30 = 3,
                // plus 1, so round 4.
                currentRound = elapsed / settingParams!!.durationGapSecond + 1
            }
            if (settingParams!!.isTimesGapOpen) {
                val count = roomSkip.skip_count
                currentRound = count / settingParams!!.timesGapTimes + 1
            }
        }
    }

    /**
     * The bar width is half the minimum plus the span times p, and the indicator is shifted by the
     * span times p. With max 855 px, min 48 px and p 0.5, the width is 24 + 403.5 = 427 and the
     * margin is 403.
     */
    private fun updateProgress(progress: Double) {
        // Clamps to 0..1, so a zero target's Infinity from updateStats shows as a full bar.
        val p = if (progress < 0) 0.0 else if (progress > 1) 1.0 else progress
        if (maxBarWidth <= 0) {
            // The maximum is the app screen width less 75 dp, and the minimum is 16 dp. Both are
            // converted to pixels through Dp2Px.
            maxBarWidth = (ScreenUtils.getAppScreenWidth() - Dp2Px.convert(this, 75f)).toDouble()
        }
        if (minBarWidth <= 0) {
            minBarWidth = Dp2Px.convert(this, 16f).toDouble()
        }
        findViewById<View>(R.id.v_process).apply {
            layoutParams = layoutParams.apply {
                width = (minBarWidth / 2 + (maxBarWidth - minBarWidth) * p).toInt()
            }
        }
        findViewById<ImageView>(R.id.iv_pb).apply {
            layoutParams = (layoutParams as RelativeLayout.LayoutParams).apply {
                marginStart = ((maxBarWidth - minBarWidth) * p).toInt()
            }
        }
    }

    /**
     * On confirm, if no skips exist in any round, the activity leaves without saving. Otherwise
     * stopRequested is set so that stopAndSave uploads the total.
     */
    private fun showExitDialog() {
        DialogHelper.createInstance().setActivity(this)
            .showDialogWithTitle(dialog, StringResUtils.getTranslatedString(2131952025)) {
                if (trainingManager.getSkipCount() + roomSkip.skip_count <= 0) {
                    exitTraining()
                    return@showDialogWithTitle
                }
                stopRequested = true
                stopAndSave()
            }
    }

    /**
     * Opens the listener gate, then starts ticking. It is called from initViews, startOrCountdown
     * and onActivityResult.
     */
    fun beginTraining() {
        trainingStarted = true
        startTimer()
    }

    /**
     * Only one idle runnable is ever pending: after 10 s with no new value, a heart rate of 0 is
     * stored and shown as "--" with the needle at 0's angle.
     */
    private fun restartIdleTimer() {
        cancelIdleTimer()
        mainHandler.postDelayed({
            trainingManager.addHeartRate(0)
            refreshStats(0)
        }, 10000L)
    }

    private fun onHeartRateUpdate(count: Int) {
        // Negative values, used for disconnects, stop the idle timer rather than restart it.
        if (count >= 0) restartIdleTimer() else cancelIdleTimer()
    }

    private fun startTimer() {
        val interval = if (trainingManager.isFixedPlan()) {
            val train = trainingManager.getCurrentRound()
            // One tick per beat: speedBC 150 gives 60000 / 150 = 400 ms per counted skip.
            60_000L / train.speedBC
        } else {
            intervalMillis
        }
        intervalMillis = interval
        // The old timer is cancelled before the new one is made, so only one schedule ever feeds
        // roomSkip.
        cancelTimer()

        // run() executes on the Timer's own thread, so each tick is posted through uiHandler and
        // roomSkip, elapsedMillis and the views are changed on the main thread only.
        val task = object : TimerTask() {
            override fun run() {
                uiHandler.post(Runnable {
                    // A tick posted by a task that cancelTimer has since replaced or cleared is
                    // dropped, because timerTask no longer refers to it.
                    if (timerTask !== this) return@Runnable
                    elapsedMillis += intervalMillis
                    roomSkip.elapsed_time = (elapsedMillis / 1000L).toInt()
                    // Each tick counts exactly one skip. trainingManager is told the new count
                    // before the displays refresh.
                    roomSkip.skip_count = roomSkip.skip_count + 1
                    trainingManager.updateSkipCount(roomSkip.skip_count)
                    updateStats()

                    // Either the whole plan finishing or the current sub-round ending closes the
                    // round through stopAndSave, which also cancels this timer.
                    if (!trainingManager.shouldFinish(roomSkip) && !trainingManager.shouldEndSubRound(roomSkip))
                        return@Runnable
                    stopAndSave()
                })
            }
        }
        timerTask = task

        timer = Timer().also { t ->
            t.schedule(task, 1000L, intervalMillis)
        }
    }

    /**
     * Music stop is posted only for fixed plans, matching playMusicInfo, which only starts music
     * for them.
     */
    private fun postStopEvent() {
        if (!trainingManager.isFixedPlan()) return
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicStop, -1))
    }

    /**
     * Marks the plan finished in trainingManager, builds the total record and stamps it with uid
     * and active_suid from the stored account JSON. It falls back to a new RoomAccount if parsing
     * throws, and takes device_id from the record's mac. If no total can be built, nothing is
     * uploaded and no detail screen follows.
     */
    private fun uploadSkipData() {
        trainingManager.recalculateProgress(true)
        resultSkip = trainingManager.buildTotalSkipData()
        val out = resultSkip ?: return
        val account = try {
            GsonHolder.getGson().fromJson(SpHelper.getAccountJson(), RoomAccount::class.java)
        } catch (e: Exception) {
            GsonUtil.logJsonError("String.fromJson()", e)
            RoomAccount::class.java.newInstance()
        }
        out.uid = account.uid
        out.suid = account.active_suid
        out.device_id = SpHelper.getDeviceIdByMac(out.mac)
        // The view model answers with SkipDataUpSuccess or SkipDataUpFail in render, and both lead
        // to navigateToDetail.
        intentSubject.onNext(SkipModeIntent.SkipDataIntentUpload(out))
    }

    /**
     * Announces that skip mode is no longer running, releases the shared TrainingManager and
     * closes the screen.
     */
    private fun exitTraining() {
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
        trainingManager.release()
        finish()
    }

    private fun initViews() {
        ViewHelper.setSkipUnitVisibility(findViewById<TextView>(R.id.tv_skip_unit))
        ViewHelper.setSkipUnitVisibility(findViewById<TextView>(R.id.tv_total_skip_unit))

        // Settings must be loaded first, because applyGapSettings, startOrCountdown and the sound
        // methods all read settingParams with !!.
        loadSettings()
        trainingManager = TrainingManager.getInstance().apply {
            setBroadcastMode(true)
            // Heart rate is stored with the round only when a heart-rate bind exists.
            setSaveHr(null != roomBind)
            // A fixed training takes this round's targets and rest.
            recalculateProgress(true)
        }

        // Stored rounds mean this screen follows a rest, so training starts at once with the round
        // cue and no countdown. The first round goes through startOrCountdown instead.
        if (trainingManager.getRoomSkips().size > 0) {
            LogHelper.logInfo(u(), "binds 开始跳绳")
            playMusicInfo()
            beginTraining()
            playRoundSound()
        } else {
            startOrCountdown()
        }

        loadAnimation()
        updateStats()

        if (trainingManager.isFixedPlan()) {
            findViewById<RelativeLayout>(R.id.rl_top).layoutParams = (findViewById<RelativeLayout>(R.id.rl_top).layoutParams as LinearLayoutCompat.LayoutParams).apply {
                weight = 18f
            }
            findViewById<RelativeLayout>(R.id.rl_middle).layoutParams = (findViewById<RelativeLayout>(R.id.rl_middle).layoutParams as LinearLayoutCompat.LayoutParams).apply {
                weight = 18f
            }
            findViewById<RelativeLayout>(R.id.rl_bottom).apply {
                layoutParams = (findViewById<RelativeLayout>(R.id.rl_bottom).layoutParams as LinearLayoutCompat.LayoutParams).apply {
                    weight = 13f
                }
                setPadding(0, 0, 0, 0)
            }
            FontHolder.applyDin(findViewById(R.id.tv_fixed_round_all), findViewById(R.id.tv_fixed_round_position))
            // The round index is 0-based, so it is shown plus one: index 2 of 5 reads "3" over
            // "5".
            findViewById<TextView>(R.id.tv_fixed_round_position).text = (trainingManager.getRoundIndex() + 1).toString()
            findViewById<TextView>(R.id.tv_fixed_round_all).text = trainingManager.getRounds().size.toString()
            TrainTextProvider.getInstance().run {
                findViewById<TextView>(R.id.tv_fixed_speed_title).text = getRoundDescription(trainingManager)
                findViewById<TextView>(R.id.tv_fixed_speed_description).text = getRpmRangeText(trainingManager)
            }
            ViewHelper.initFixedTrainingDrawer(
                u(),
                findViewById(R.id.drawer_layout),
                findViewById(R.id.tv_train_list_title),
                findViewById(R.id.rcy_training_stage),
                findViewById(R.id.ll_right),
                trainingManager)
            findViewById<RelativeLayout>(R.id.rl_fixed_more).setOnClickListener {
                val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
                val ll = findViewById<LinearLayoutCompat>(R.id.ll_right)
                ViewHelper.toggleDrawer(drawer, ll)
            }
        } else {
            // Without a fixed plan, the fixed bar and bottom are hidden and the stage drawer is
            // locked.
            findViewById<RelativeLayout>(R.id.ll_fixed_bar).visibility = View.GONE
            findViewById<LinearLayoutCompat>(R.id.ll_fixed_bottom).visibility = View.GONE
            findViewById<DrawerLayout>(R.id.drawer_layout).setDrawerLockMode(1)
        }
        findViewById<QMUIAlphaTextView>(R.id.toolbar_title).text =
            StringResUtils.getStringWithFallback("skip_mode_training", this, 2131953255)
        findViewById<AppCompatTextView>(R.id.tv_training_skip_total_title).text =
            if (trainingManager.isFixedPlan()) {
                val train = trainingManager.getFixedTrain()
                StringResUtils.getStringByKey(train.title_key)
            } else {
                StringResUtils.getStringWithFallback("training_total", this, 2131953462)
            }
        findViewById<QMUIAlphaTextView>(R.id.tv_hr_rate_title).text =
            StringResUtils.getTranslatedString(2131952632)
        findViewById<QMUIAlphaTextView>(R.id.tv_hr_rate_unit).text =
            StringResUtils.getTranslatedString(2131952634)
        findViewById<QMUIAlphaTextView>(R.id.tv_skip_hr_duration_title).text =
            StringResUtils.getTranslatedString(2131952613)
        FontHolder.applyDinBold(
            findViewById(R.id.tv_total_time_value),
            findViewById(R.id.tv_total_count_value))
        FontHolder.applyDin(
            findViewById(R.id.tv_single_count_value),
            findViewById(R.id.tv_single_time_value),
            findViewById<QMUIAlphaTextView>(R.id.tv_hr_rate_value),
            findViewById<QMUIAlphaTextView>(R.id.tv_hr_rate_unit),
            findViewById<QMUIAlphaTextView>(R.id.tv_skip_hr_duration_value))
        // The button flips totalOpen on the app-wide voice params rather than on settingParams.
        // Switching it off also stops playback, and the new setting is always sent for upload.
        // This icon changes only when loadSettings runs again.
        findViewById<QMUIRadiusImageView>(R.id.tool_bar_img).apply {
            visibility = View.VISIBLE
            setOnClickListener {
                BaseApplication.getInstance().getVoiceParams().apply {
                    totalOpen = if (totalOpen == 1) 0 else 1
                    if (totalOpen == 0) {
                        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStopPlay, -1))
                    }
                }
                EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadVoiceBCSetting, -1))
            }
        }

        // A heart-rate bind swaps the middle block for the heart-rate speedometer and duration
        // row, and reweights the top and bottom.
        val bindConnected = roomBind != null
        findViewById<ConstraintLayout>(R.id.cl_hr_speedometer)
            .visibility = if (bindConnected) View.VISIBLE else View.GONE
        findViewById<LinearLayoutCompat>(R.id.ll_skip_hr)
            .visibility = if (bindConnected) View.VISIBLE else View.GONE
        findViewById<RelativeLayout>(R.id.rl_middle)
            .visibility = if (bindConnected) View.GONE else View.VISIBLE

        if (bindConnected) {
            findViewById<RelativeLayout>(R.id.rl_top).layoutParams = (findViewById<RelativeLayout>(R.id.rl_top).layoutParams as LinearLayoutCompat.LayoutParams).apply {
                weight = if (trainingManager.isFixedPlan()) 1f else 5f
            }
            findViewById<RelativeLayout>(R.id.rl_bottom).apply {
                layoutParams = (findViewById<RelativeLayout>(R.id.rl_bottom).layoutParams as LinearLayoutCompat.LayoutParams).apply {
                    weight = if (trainingManager.isFixedPlan()) 1f else 4f
                }
                setPadding(0, 0, 0, 0)
            }
            // On later rounds the last recorded heart rate is shown. On the first round the app's
            // selectedIndex is used, and it also sets up the idle timer.
            var hrValue = trainingManager.getLastHr()
            if (trainingManager.getRoomSkips().size <= 0) {
                hrValue = BaseApplication.getInstance().selectedIndex
            }
            refreshStats(hrValue)
            onHeartRateUpdate(hrValue)
        }

        findViewById<ImageView>(R.id.back).onClick { onBackPressed() }

        mViewModel.states.`as`(AutoDispose.autoDisposable(s()))
            .subscribe { render(it) }
        // Intents are processed after the states subscription exists, so the state produced for
        // InitialIntent reaches render.
        mViewModel.processIntents(createIntents())
    }

    private fun startOrCountdown() {
        // With a countdown set, ReadyGoActivity runs first and training starts in
        // onActivityResult. Otherwise training, music, the start cue and the delayed round cue
        // begin here.
        if (settingParams!!.skipStartCountdown > 0) {
            val intent = Intent(this, ReadyGoActivity::class.java)
            startActivityForResult(intent, 10086)
        } else {
            beginTraining()
            playMusicInfo()
            playStartSound()
            scheduleSound(true)
        }
    }

    /**
     * Completes the round record: mac, measured_time in epoch seconds, calories from elapsed
     * seconds and the stored user's weight (a new RoomUser if parsing fails), a fixed ext_data,
     * data_id as the MD5 of a random UUID, and empty freqs.
     */
    private fun saveSkipData() {
        roomSkip.apply {
            this.mac = this@SkipBCTrainingSkipActivity.mac
            this.measured_time = (System.currentTimeMillis() / 1000L).toInt()
            val user = try {
                GsonHolder.getGson().fromJson(SpHelper.getUserJson(), RoomUser::class.java)
            } catch (e: Exception) {
                GsonUtil.logJsonError("String.fromJson()", e)
                RoomUser::class.java.newInstance()
            }
            this.calories_burned = CalcUnit.calcCalories(roomSkip.elapsed_time.toLong(), user.weight.toDouble())
            this.ext_data = JsonUtil.toJson(SkipExtData(1, 0, 0, 0, 0, 0, ArrayList(), 0, "", "", "", 0, 0, 0, 0, 0, null))
            this.data_id = InputValidator.md5(UUID.randomUUID().toString())
            this.freqs = ArrayList()
        }

        // The last round, because the user stopped or the plan is done, is added with
        // recalculateProgress(true) and uploaded. The screen then stays open until render
        // navigates away.
        if (stopRequested || trainingManager.shouldFinish(roomSkip)) {
            trainingManager.addSkip(roomSkip); trainingManager.recalculateProgress(true)
            LogHelper.logInfo(u(), "TOTAL_FINISH_SKIP")
            uploadSkipData()
            return
        }

        // Otherwise the round is added with recalculateProgress(false), and the rest screen opens
        // with the same mac while this screen closes.
        trainingManager.addSkip(roomSkip); trainingManager.recalculateProgress(false)
        val intent = Intent(this, SkipModeTrainingConnectRestActivity::class.java)
        intent.putExtra("mac", mac)
        SkipModeTrainingConnectRestActivity.launch(this, intent)
        finish()
    }

    /**
     * Runs for both upload success and failure, and in both cases it posts EventUploadSuccess. The
     * detail screen gets a copy made by SkipUtils.copyWithoutData and, for fixed plans, the fixed
     * train.
     */
    private fun navigateToDetail() {
        val skip = resultSkip ?: return
        EventBus.getDefault().post(MessageEvent(Constants.EventUploadSuccess, -1))
        LogHelper.logInfo(u(), "render skipDataUpSuccess")
        DetailVideoActivity.start(this, Intent(this, DetailVideoActivity::class.java).apply {
            putExtra("intent_value_skip_data", JsonUtil.toJson(SkipUtils.copyWithoutData(skip)))
            if (trainingManager.isFixedPlan()) {
                putExtra("intent_value_fixed_train", trainingManager.getFixedTrain())
            }
            // This call sits inside the apply block, so any open DetailVideoActivity is finished
            // before the new one starts.
            ActivityUtils.finishActivity(DetailVideoActivity::class.java)
        })
        // exitTraining runs before playTotalSound, and the total cue still reads settingParams and
        // resultSkip, which finish() does not clear.
        exitTraining()
        playTotalSound()
    }

    private fun loadAnimation() {
        // The animation loads asynchronously from assets and plays once ready. A failure is only
        // logged.
        LottieCompositionFactory.fromAsset(this, "animation/skip.json")
            .addListener { composition ->
                findViewById<LottieAnimationView>(R.id.animation_view).apply {
                    setComposition(composition)
                    playAnimation()
                }
            }
            .addFailureListener { LogHelper.logInfo(u(), "load animation fail") }
    }

    /**
     * Registers three delegates, and onDestroy removes the same three.
     */
    private fun registerListeners() {
        val native = SkipDeviceManager.instance
        native.addConnectStateDelegate(deviceConnectListener)
        native.addBleStateDelegate(bleStateListener)
        native.addBleHrDelegate(skipCountListener)
    }

    private fun loadSettings() {
        // Changes made later to the app-wide params, such as the toolbar toggle, reach this screen
        // only when loadSettings runs again.
        settingParams = BaseApplication.getInstance().getVoiceParams().clone()
        applyGapSettings()
        findViewById<QMUIRadiusImageView>(R.id.tool_bar_img).apply {
            setImageResource(if (settingParams!!.isOpenTotal) 2131231347 else 2131231348)
        }
    }

    private fun scheduleSound(isStart: Boolean) {
        // The round cue plays only with voice enabled and a fixed plan. At start it waits 1000 ms
        // after the start cue posted just before it.
        if (SoundManager2.isVoiceEnabled() && trainingManager.isFixedPlan()) {
            if (isStart) {
                Handler(Looper.getMainLooper()).postDelayed({
                    playRoundSound()
                }, 1000L)
            } else {
                playRoundSound()
            }
        }
    }

    override fun render(state: SkipModeViewState) {
        findViewById<ContentLoadingProgressBar>(R.id.pb_loading).apply {
            // While loading, the window ignores touches, and touch is restored as soon as the
            // state says loading is over.
            visibility = if (state.isLoading) {
                UiUtils.setNotTouchable(window)
                View.VISIBLE
            } else {
                UiUtils.clearNotTouchable(window)
                View.GONE
            }
        }
        state.errors?.let {
            NetworkErrorHelper.showNetworkError(this, it)
        }

        when (state.uiEvent) {
            is SkipModeViewState.SkipModeUiEvent.SkipDataUpSuccess -> {
                LogHelper.logInfo(u(), "render SkipDataUpSuccess")
                navigateToDetail()
            }
            is SkipModeViewState.SkipModeUiEvent.SkipDataUpFail -> {
                LogHelper.logInfo(u(), "render skipDataUpFail")
                navigateToDetail()
            }
            else -> {}
        }
    }

    private fun cancelIdleTimer() {
        // Passing null removes every pending callback and message on mainHandler.
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun cancelTimer() {
        timer?.cancel()
        // Both the schedule and the task are cancelled, and timerTask is cleared so that any tick
        // already posted fails the guard in the Runnable.
        timerTask?.cancel()
        timerTask = null
        timer = null
    }

    fun stopAndSave() {
        // The timer stops before saving, so no further tick changes roomSkip during saveSkipData.
        // It is called from the tick and from the exit dialog.
        cancelTimer()
        saveSkipData()
    }

    private fun playTotalSound() {
        val skip = resultSkip ?: return
        if (settingParams!!.isOpenTotal) {
            // Total time is taken from the record's ext_data total_time and falls back to 0 when
            // it is missing or not parsed.
            val extData = GsonUtil.jsonToSkipExtData(skip.ext_data)
            val totalTime = extData?.total_time ?: 0
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndTraining, SoundPlayParams(0, skip.skip_count, totalTime, 0, 0)))
        }
    }

    private fun playMusicInfo() {
        if (!trainingManager.isFixedPlan() || !settingParams!!.isOpenTotal) return
        // The music file is chosen from the current round's speed_mode, and nothing is posted when
        // no file matches.
        val key = TrainTextProvider.getInstance().getBpmMusicFile(trainingManager.getCurrentRound().speed_mode)
        if (!TextUtils.isEmpty(key)) {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicPlayForce, MusicInfo(key, false)))
        }
    }

    private fun playStartSound() {
        if (!settingParams!!.isOpenTotal) return
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStart, -1))
    }

    private fun playRoundSound() {
        // The round number is the count of stored rounds plus one. Fixed plans send speed mode,
        // count, plan mode and sub time target; custom training sends only the round. With voice
        // disabled, a plain continue event is sent.
        if (!settingParams!!.isOpenTotal) return
        if (SoundManager2.isVoiceEnabled()) {
            if (trainingManager.isFixedPlan()) {
                val train = trainingManager.getCurrentRound()
                val round = trainingManager.getRoomSkips().size + 1
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCContinueFixedStart, SoundPlayParams(round, train.speed_mode, train.skip_count).apply {
                    nFixedTrainMode = trainingManager.getPlanMode()
                    nSkipTime = trainingManager.getSubTimeTarget()
                }))
            } else {
                val round = trainingManager.getRoomSkips().size + 1
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCContinueCustomStart, SoundPlayParams(round, 0)))
            }
        } else {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCContinueStart, -1))
        }
    }

    private fun refreshStats(heartRate: Int) {
        // Only positive values are printed, so 0 and -1 both read "--". Only negatives put the
        // needle at -1.
        val hrValue = if (heartRate > 0) heartRate.toString() else "--"
        findViewById<QMUIAlphaTextView>(R.id.tv_hr_rate_value).text = hrValue
        findViewById<SpeedometerLayout>(R.id.v_speedometer_layout).setSpeed(
            if (heartRate < 0) -1f else {
                trainingManager.getHrManager().getAngleForHr(heartRate)
            })
    }

    private fun updateStats() {
        updateConnectionUi()
        val ratio: Double
        val target: Int
        // 951: the target is a duration, otherwise a skip count
        if (trainingManager.getMainMode() == 951) {
            // Elapsed time of earlier rounds 120 s plus this round's 30 s against a 300 s target
            // gives progress 0.5.
            ratio = (trainingManager.getElapsedTotal() + roomSkip.elapsed_time).toDouble()
            target = trainingManager.getMainTimeTarget()
        } else {
            ratio = (trainingManager.getSkipCount() + roomSkip.skip_count).toDouble()
            target = trainingManager.getMainCountTarget()
        }
        val progress = ratio / target
        val totalCount = trainingManager.getSkipCount() + roomSkip.skip_count
        val totalSeconds = trainingManager.getElapsedTotal() + roomSkip.elapsed_time
        val clampedTotal = if (totalCount < 0) 0 else totalCount
        findViewById<TextView>(R.id.tv_total_count_value).text = clampedTotal.toString()
        findViewById<TextView>(R.id.tv_total_time_value).text = CalcUtil.secondDisplayFormat(totalSeconds)
        updateProgress(progress)
        val singleTime: Int
        val singleCount: Int
        if (trainingManager.getSubMode() == 951) {
            // For a timed sub-round the time counts down: a 60 s target with 20 s elapsed shows 40
            // s. For a counted sub-round the count counts down instead.
            singleTime = trainingManager.getSubTimeTarget() - roomSkip.elapsed_time
            singleCount = roomSkip.skip_count
        } else {
            singleTime = roomSkip.elapsed_time
            singleCount = trainingManager.getSubCountTarget() - roomSkip.skip_count
        }
        // A count past the target would go negative, so it is shown as 0.
        val clampedCount = if (singleCount < 0) 0 else singleCount
        findViewById<TextView>(R.id.tv_single_count_value).text = clampedCount.toString()
        val formattedTime = CalcUtil.secondDisplayFormat(singleTime)
        findViewById<TextView>(R.id.tv_single_time_value).text = formattedTime
        // The heart-rate duration row shows the same text as the single-round time.
        findViewById<QMUIAlphaTextView>(R.id.tv_skip_hr_duration_value).text = formattedTime
    }

    private fun updateConnectionUi() {
        // Only fixed plans show the connection marker. Its tint and bar colour follow the theme
        // when isInitialized is true and fixed values otherwise.
        if (!trainingManager.isFixedPlan()) return
        val initialized = BaseApplication.getInstance().isInitialized
        val color = if (initialized) ThemeManager.getThemeHelpColor() else 0
        findViewById<ImageView>(R.id.iv_fixed_connect).apply {
            ViewHelper.tintImageViews(color, this)
            setImageResource(if (initialized) 2131689686 else 2131689687)
            background = ViewHelper.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8f))
        }
        findViewById<RelativeLayout>(R.id.ll_fixed_bar).background = ViewHelper.createRoundedDrawable(
            if (initialized) ThemeManager.getThemeHelpColor() else ColorUtils.getColor(2131100054),
            SizeUtils.dp2px(8f))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // After the countdown returns, training, music and the round cue start at once, with no
        // start cue and no 1 s delay.
        if (requestCode == Constants.GoToReadyActivityReqCode) {
            LogHelper.logInfo(u(), "onActivityResult 开始跳绳")
            beginTraining()
            playMusicInfo()
            scheduleSound(false)
        }
    }

    override fun onBackPressed() {
        // Back never closes the screen directly; it always goes through the exit dialog.
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so that the layout inflates with it.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        window.addFlags(128)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // A missing "mac" extra throws here, because of the !! assertion.
        mac = intent.getStringExtra("mac")!!
        // roomSkip and roomBind are set before listeners register and initViews runs, since both
        // read them.
        roomSkip = RoomSkip()
        roomBind = SpHelper.getHrBind()
        registerListeners()
        initViews()
    }

    /**
     * Removes the three delegates, cancels the idle runnable, stops music for fixed plans, cancels
     * the tick timer and leaves EventBus.
     */
    override fun onDestroy() {
        LogHelper.logInfo(u(), "onDestroy")
        SkipDeviceManager.instance.apply {
            removeConnectStateDelegate(deviceConnectListener)
            removeBleStateDelegate(bleStateListener)
            removeBleHrDelegate(skipCountListener)
        }
        cancelIdleTimer()
        postStopEvent()
        cancelTimer()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

    fun createIntents(): Observable<SkipModeIntent> {
        // InitialIntent is always emitted first, followed by any upload intents pushed into
        // intentSubject.
        return Observable.mergeArray<SkipModeIntent>(intentSubject)
            .startWith(SkipModeIntent.InitialIntent)
    }

    /**
     * Hands layoutId to the base class.
     */
    override fun x(): Int = layoutId

    /**
     * After the base setup, the progress track, the bar and the indicator are tinted with the
     * theme's help colour.
     */
    override fun y() {
        super.y()
        ThemeManager.getThemeHelpColor().let { color ->
            ViewHelper.setBackgroundTint(color,
                findViewById<View>(R.id.v_process_bg),
                findViewById<View>(R.id.v_process))
        }
        ThemeManager.getThemeHelpColor().let {
            ViewHelper.tintImageViews(it, findViewById<ImageView>(R.id.iv_pb))
        }
    }

    companion object Launcher {
        /**
         * Only starts the given intent, so the caller must put the "mac" extra that onCreate
         * requires.
         */
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }
}
