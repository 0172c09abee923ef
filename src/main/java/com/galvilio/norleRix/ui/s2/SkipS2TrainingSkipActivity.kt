/*
 * Runs one training-mode skip session for the rope whose MAC arrives in the "mac" extra. It
 * registers connection, Bluetooth-state, skip-data and heart-rate listeners with
 * SkipDeviceManager, feeds each accepted record into the SkipTrainingController held in
 * trainingManager, and redraws group and total progress. The session starts immediately or after
 * the ReadyGoActivity countdown. The isAcceptingData flag closes the data path either when a
 * stabilized record arrives, which builds a RoomSkip and pushes it through intentSubject to
 * SkipModeViewModel, or when the target is reached or a rest status arrives, which hands over to
 * SkipS2TrainingRestActivity. render turns both upload success and upload failure into the detail
 * screen, and onDestroy removes all four listeners and both timers.
 */
package com.galvilio.norleRix.ui.s2

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.RelativeLayout

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity

import app.audio.SoundManager2
import app.device.listener.BleStateListener
import app.device.listener.DeviceConnectListener
import app.device.listener.DeviceDataListener
import app.device.listener.DeviceIntListener
import app.device.listener.SkipDeviceManager
import devicedata.ICInterruptRecord
import devicedata.SkipRecord
import app.skip.di.SkipTrainingController
import app.theme.CityThemeManager
import app.theme.ThemeManager
import app.typeface.FontHolder

import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICBleState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipStatus

import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.ui.mode.ReadyGoActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceImpl
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.ScreenUtils2
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_skip_s2_training_skip.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SkipS2TrainingSkipActivity : BaseNoSwipeActivity<SkipModeIntent, SkipModeViewState>() {

    /**
     * Only forwards the caller's intent, so the caller must put the "mac" extra; onCreate reads it
     * with !! and a missing extra throws.
     */
    companion object Launcher {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    /**
     * Carries upload intents from handleFinish; createIntentStream places them after
     * InitialIntent, and mViewModel consumes them in processIntents.
     */
    private val intentSubject = PublishSubject.create<SkipModeIntent.SkipDataIntentUpload>()
    /**
     * Set only in handleFinish; onSkipDataUploaded and playSkipTotalSummary read it afterwards,
     * the first with !!.
     */
    private var roomSkip: RoomSkip? = null
    private var skipData: SkipRecord? = null
    private var isDeviceActive: Boolean = false
    private var voiceSettings: VoiceBCSettingParams? = null
    /**
     * Heart-rate bind from SpHelper.getHrBind(); when non-null the heart view is shown and strap
     * disconnects reset the heart-rate state.
     */
    private var firstBind: RoomBind? = null
    /**
     * Bind stored for this rope's MAC; onCreate finishes the activity when it is null, and type 19
     * turns on the start-time filter in onMeasureData.
     */
    private var bindByMac: RoomBind? = null
    /**
     * Pending delayed-stop timer from stopSkipByDelayOrNot; together with isWaitingStopSkipDelay
     * it marks a stop in progress.
     */
    private var timerDisposable: Disposable? = null
    override fun x(): Int = 2131558563

    /**
     * mViewModel and repository must be set before onCreate runs, because onCreate reads
     * repository and initViews subscribes to mViewModel.
     */
    lateinit var mViewModel: SkipModeViewModel

    lateinit var repository: SkipModeRepository

    // 训练参数
    private var trainingManager = SkipTrainingController.getInstance(false)
    /**
     * Stays false until the first non-rest record is accepted; until then, records already in rest
     * status are logged and dropped.
     */
    private var isSkipStatusChecked: Boolean = false
    private var isWaitingStopSkipDelay = false
    /**
     * Overwritten in onCreate from the "mac" extra before any listener is registered.
     */
    private var mac: String = BaseApplication.instance.language
    /**
     * Lets handleFinish run once, so a second stabilized record does not build or upload another
     * RoomSkip.
     */
    private var isHandlingFinish = false
    private var exitDialog: MaterialDialog? = null

    /**
     * The two checks are independent: one for the rope's MAC, which drives the Bluetooth badge,
     * and one for the heart-rate bind's MAC, which drives the heart view.
     */
    private val deviceConnectListener: DeviceConnectListener = object : DeviceConnectListener {
        override fun onConnectStateChanged(
            device: ICDevice,
            connectState: ICDeviceConnectState
        ) {
            LogHelper.logInfo(
                logTag,
                "onDMConnectState mac: " + device.mac + "  connectState: " + connectState + " save mac: " + mac
            )
            // Any state other than connected counts as a loss for the rope, and each such callback
            // also calls trainingManager.addInterrupt().
            if (device.mac == mac) {
                if (connectState == ICDeviceConnectState.ICDeviceConnectStateConnected) {
                    isDeviceActive = true
                    updateBluetoothStatus(true)
                } else {
                    isDeviceActive = false
                    updateBluetoothStatus(false)
                    trainingManager.addInterrupt()
                }
            }

            if (firstBind != null && device.mac == firstBind?.mac) {
                // -1 means there is no strap; onHeartRateChanged(-1) cancels the 10-second
                // timeout, while 0 on reconnect starts it again.
                if (connectState == ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
                    LogHelper.logInfo(
                        logTag,
                        "onDMConnectState BLE Interrupt Disconnected MAC:" + firstBind?.mac
                    )
                    trainingManager.resetSkip()
                    showHeartRate(-1)
                    onHeartRateChanged(-1)
                } else {
                    showHeartRate(0)
                    onHeartRateChanged(0)
                }
            }
        }
    }

    private val bleStateListener: BleStateListener = object : BleStateListener {
        override fun onBleStateChanged(bleState: ICBleState) {
            // Bluetooth powering off is handled like a rope disconnect plus, when a strap is
            // bound, a strap disconnect; other BLE states are ignored.
            if (bleState == ICBleState.ICBleStatePoweredOff) {
                isDeviceActive = false
                updateBluetoothStatus(false)
                trainingManager.addInterrupt()
                if (firstBind != null) {
                    LogHelper.logInfo(
                        logTag,
                        "onDMBleState BLE Interrupt ICBleStatePoweredOff MAC:" + firstBind?.mac
                    )
                    trainingManager.resetSkip()
                    showHeartRate(-1)
                    onHeartRateChanged(-1)
                }
            }
        }
    }

    /**
     * Gate shared by the heart-rate and skip-data callbacks. It is false during the ReadyGo
     * countdown and after a finish, rest hand-off or exit, and is set true when tracking starts.
     */
    private var isAcceptingData = true

    private val heartRateListener: DeviceIntListener = object : DeviceIntListener {
        // Each reading is shown, restarts the 10-second no-data timeout, and is recorded through
        // trainingManager.addSkip.
        override fun onDeviceIntValue(icDevice: ICDevice, hr: Int) {
            if (!isAcceptingData) return
            showHeartRate(hr)
            onHeartRateChanged(hr)
            trainingManager.addSkip(hr)
        }
    }

    /**
     * Used only for the heart-rate timeout, which is why cancelHeartRateTimeout may clear every
     * callback on it.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private val skipDataListener: DeviceDataListener = object : DeviceDataListener {
        override fun onHistoryData(iSDevice: ICDevice, skipData: SkipRecord) {}

        override fun onMeasureData(iSDevice: ICDevice, skipData: SkipRecord) {
            // A record passes only while data is accepted, when it comes from this rope, is not in
            // normal mode, and matches the controller's training settings.
            if (!isAcceptingData || iSDevice.mac != mac || SkipUtils.isNormalMode(skipData) || !trainingManager.isValidSettings(
                    skipData
                )
            ) return

            // For a bind of type 19, records stamped before this session's startTimeSec are
            // dropped. For example, with startTimeSec 1000, a record whose time is 990 is ignored.
            // While startTimeSec is still 0 nothing is filtered.
            if (bindByMac?.type == 19 && startTimeSec != 0 && startTimeSec > skipData.time) return

            this@SkipS2TrainingSkipActivity.skipData = skipData
            // The group seconds, skips and rest come from the last interrupt entry, so a record
            // with a null or empty interrupt list is ignored entirely.
            val lastInterrupt: ICInterruptRecord? =
                skipData.interruptList?.takeIf { it.isNotEmpty() }?.last()
            lastInterrupt ?: return
            if (!isSkipStatusChecked && skipData.status == ICSkipStatus.ICSkipStatusRest) {
                LogHelper.logInfo(this@SkipS2TrainingSkipActivity.logTag, "onReceiveSkipData status error"
                )
                return
            }
            isSkipStatusChecked = true
            // Rebuilds the current-group parameters from the last interrupt: its time, count and
            // rest time plus the record's currentGroup. refreshViews reads time and skip_count
            // from them.
            trainingManager.trainingParams = TrainingS2Params(
                lastInterrupt.time,
                lastInterrupt.count,
                lastInterrupt.restTime,
                skipData.currentGroup
            )
            trainingManager.updateStatus(skipData)
            isDeviceActive = true
            // Views are redrawn only for jumping records, although counts are still refreshed for
            // other statuses.
            if (skipData.status == ICSkipStatus.ICSkipStatusJumping) {
                refreshViews()
            }
            trainingManager.refreshSkipCount(skipData.isStabilized)
            // Stabilization is checked before target or rest, so a final record always goes to
            // upload rather than to the rest screen.
            if (skipData.isStabilized) {
                isAcceptingData = false
                LogHelper.logInfo(logTag, "onReceiveSkipData isStabilized")
                // A stabilized record that arrives during a delayed stop cancels the timer, so
                // finishTraining is reached through the upload result instead of the timeout.
                cancelStopDelay()
                handleFinish(iSDevice, skipData)
                return
            }
            // Reaching the target or receiving a rest status ends this group; data is closed off
            // so that nothing more is counted before the rest screen opens.
            if (trainingManager.isTargetReached || skipData.status == ICSkipStatus.ICSkipStatusRest) {
                if (skipData.status == ICSkipStatus.ICSkipStatusRest) {
                    LogHelper.logInfo(logTag, "onReceiveSkipData status error go next")
                }
                isAcceptingData = false
                startRestActivity()
                return
            }
        }
    }

    /**
     * Passes the rope's MAC on and finishes. Unlike finishTraining, it neither destroys
     * trainingManager nor posts EventSkipModelRunning.
     */
    fun startRestActivity() {
        val intent = Intent(this, SkipS2TrainingRestActivity::class.java).apply {
            putExtra(
                "mac",
                mac
            )
        }
        SkipS2TrainingRestActivity.start(this, intent)
        finish()
    }

    /**
     * Order matters here: loadVoiceSettings must run before initStartCountdown and the play
     * methods dereference voiceSettings with !!. Callbacks are registered before tracking starts.
     * The view model is wired last.
     */
    private fun initViews() {
        val statusBarHeight = StatusBarHelper.getStatusBarHeight(this)

        (v_status_gap.layoutParams as LinearLayoutCompat.LayoutParams).height = statusBarHeight

        CityThemeManager.instance.loadCurrentCityIcon(iv_bg_skip_top)
        CityThemeManager.instance.loadCurrentCityDark(iv_bg_skip_bottom)

        rl_root.setBackgroundColor(ThemeManager.getThemeBgColor())

        val drawableSkipParams =
            ViewHelper.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8f))
        ll_skip_params.background = drawableSkipParams

        val drawableFixBarInside =
            ViewHelper.createRoundedDrawable(
                ThemeManager.getThemeHelpColor(),
                SizeUtils.dp2px(8f)
            )
        ll_fixed_bar_inside.background = drawableFixBarInside

        ViewHelper.setSkipUnitVisibility(tv_skip_unit)
        ViewHelper.setSkipUnitVisibility(tv_total_skip_unit)

        loadVoiceSettings()
        registerDeviceCallbacks()
        updateBluetoothStatus(BaseApplication.instance.isInitialized)

        trainingManager.setLogEnabled(firstBind != null)
        // Null trainingParams means a fresh session that needs the countdown; otherwise the
        // session is resuming and data is accepted at once. The group voice cue plays only from
        // the second group on.
        if (trainingManager.trainingParams == null) {
            initStartCountdown()
        } else {
            LogHelper.logInfo(logTag, "binds 开始跳绳")
            isAcceptingData = true
            if (trainingManager.groupIndex > 1) {
                playGroupSummary()
            } else {
                playSkipSummary()
            }
        }
        refreshViews()

        ll_fixed_bar.visibility = View.GONE
        v_gap_2.visibility = View.GONE
        drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        tv_title.text = StringResUtils.getStringWithFallback("skip_mode_training", this, 2131953255)

        tv_total_time_title.text = StringResUtils.getTranslatedString(2131953441)
        tv_total_count_title.text = StringResUtils.getTranslatedString(2131953440)
        tv_total_cal_burn_title.text =
            StringResUtils.getTranslatedString(2131953439)

        FontHolder.applyDinBold(
            tv_rest_time,
            tv_single_count_value,
            tv_single_time_value,
            tv_total_time_value,
            tv_total_count_value,
            tv_total_cal_burn_value
        )

        // When modeSnapshot is 753 the target is a count, with a translated suffix only for
        // simplified Chinese; otherwise it is totalTimeTarget formatted as time.
        val m_unitStr: String =
            if (trainingManager.modeSnapshot == 753) trainingManager.totalCountTarget
                .toString() + (if (SpHelper.isSimplifiedChinese()) StringResUtils.getTranslatedString(
                2131952254
            ) else "") else CalcUtil.secondDisplayFormat(
                trainingManager.totalTimeTarget
            )
        tv_train_total_target.text =
            StringResUtils.getTranslatedString(if (trainingManager.modeSnapshot == 753) 2131953437 else 2131953438) + " : " + m_unitStr
        // 语音播报
        iv_right.visibility = View.VISIBLE
        // Flips totalOpen between 1 and 0 on the application's voice params. Turning it off also
        // stops current playback. The icon is redrawn only by loadVoiceSettings, which runs on
        // EventRefreshVoiceBCSetting.
        iv_right.setOnClickListener {
            val params = BaseApplication.instance.getVoiceParams()
            params.totalOpen = if (params.totalOpen == 1) 0 else 1

            if (params.totalOpen == 0) {
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStopPlay, -1))
            }
            EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadVoiceBCSetting, -1))
        }

        // 心率
        val isHeartRateConnected = firstBind != null
        view_skip_heart_view.visibility = if (isHeartRateConnected) View.VISIBLE else View.GONE
        v_gap_5.visibility = if (isHeartRateConnected) View.VISIBLE else View.GONE
        isHeartRateConnected.let {
            if (it) {
                // The initial heart value comes from the controller's lastSkipCount when resuming,
                // or from BaseApplication's selectedIndex on a fresh session.
                var lastCount = trainingManager.lastSkipCount
                if (trainingManager.trainingParams == null) {
                    lastCount = BaseApplication.instance.selectedIndex
                }
                showHeartRate(lastCount)
                onHeartRateChanged(lastCount)
            }
        }

        // 根据屏幕尺寸调整布局
        adjustLayoutForScale(isHeartRateConnected)

        iv_back.onClick {
            onBackPressed()
        }

        // States are subscribed to before processIntents, so the state produced by InitialIntent
        // is rendered; AutoDispose ends the subscription with the activity's scope.
        mViewModel.states.`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(::render)
        mViewModel.processIntents(createIntentStream())
    }

    private fun initStartCountdown() {
        // A countdown longer than 0 opens ReadyGoActivity and keeps data closed until
        // onActivityResult starts tracking; otherwise tracking and the start cue begin
        // immediately.
        if (voiceSettings!!.skipStartCountdown > 0) {
            isAcceptingData = false
            startActivityForResult(Intent(this, ReadyGoActivity::class.java), 10086)
        } else {
            isAcceptingData = true
            startTrackingSkip()
            playSkipSummary()
        }
    }

    /**
     * Epoch seconds when the device was told to start; 0 until startTrackingSkip runs.
     */
    private var startTimeSec = 0

    private fun cancelHeartRateTimeout() {
        mainHandler.removeCallbacksAndMessages(null)
    }

    private fun cancelStopDelay() {
        // Acts only when a timer exists: it clears the waiting flag and re-enables touch, because
        // a final record arrived before the timeout.
        timerDisposable?.apply {
            dispose()
            isWaitingStopSkipDelay = false
            hideLoading()
        }
    }
    private fun updateCycleProgress(progress: Double) {
        // The circle shows the current group's fraction; its second argument depends on skipMode,
        // whereas the horizontal bar uses modeSnapshot.
        view_train_cycle_progress_bar.setProgress(
            progress.toFloat(),
            trainingManager.skipMode == 951
        )
    }

    private fun updateHorizontalProgress(progress: Double) {
        view_train_horizontal_progress.animateProgress(
            progress.toFloat(),
            trainingManager.modeSnapshot == 951
        )
    }

    /**
     * Switches the icon, text and rounded background colour of the badge between the connected and
     * disconnected looks.
     */
    private fun updateBluetoothStatus(isConnect: Boolean) {
        iv_bluetooth.setImageResource(
            if (isConnect) 2131689682 else 2131689684
        )

        tv_bluetooth.text = StringResUtils.getTranslatedString(
            if (isConnect) {
                2131952028
            } else {
                2131952847
            }
        )
        val bluetoothColor =
            ColorUtils.getColor(
                if (isConnect) {
                    ThemeManager.getThemeHelpColorRes()
                } else {
                    2131099831
                }
            )
        val roundedDrawable = ViewHelper.createRoundedDrawable(
            bluetoothColor,
            SizeUtils.dp2px(12f)
        )
        ll_bluetooth.background = roundedDrawable
    }

    /**
     * Besides showing the spinner, this blocks touches on the whole window until hideLoading
     * clears it.
     */
    override fun showLoading() {
        pb_loading.visibility = View.VISIBLE
        UiUtils.setNotTouchable(window)
    }

    override fun hideLoading() {
        pb_loading.visibility = View.GONE
        UiUtils.clearNotTouchable(window)
    }

    private fun showExitDialog() {
        DialogHelper.createInstance()
            .setActivity(this)
            .showDialogWithTitle(
                exitDialog,
                StringResUtils.getTranslatedString(2131952025)
            ) {
                // With counted skips and a connected rope, stopping goes through the delayed path
                // so the final record can still be uploaded; otherwise the rope is stopped and the
                // session ends without an upload.
                if (trainingManager.skipCount > 0 && SkipDeviceManager.getManager().isDeviceConnected(
                        mac
                    )
                ) {
                    stopSkipByDelayOrNot()
                } else {
                    isAcceptingData = false
                    SkipDeviceManager.getManager().stopSkip(mac)
                    finishTraining()
                }
            }
    }

    private fun startHeartRateTimeout() {
        cancelHeartRateTimeout()
        // If no new reading arrives within 10000 ms, a 0 is recorded and shown. Each reading
        // reposts this, so it fires only after 10 seconds of silence.
        mainHandler.postDelayed({
            trainingManager.addSkip(0)
            showHeartRate(0)
        }, 10000)
    }

    private fun onHeartRateChanged(hr: Int) {
        // Any non-negative value, 0 included, arms the timeout; a negative value means the strap
        // is gone and disarms it.
        if (hr >= 0) {
            startHeartRateTimeout()
        } else {
            cancelHeartRateTimeout()
        }
    }


    private fun startTrackingSkip() {
        // Captured before the start command so that the type-19 filter in onMeasureData can reject
        // records stamped before this moment.
        startTimeSec = (System.currentTimeMillis() / 1000).toInt()
        SkipDeviceManager.getManager().startSkipExt(
            mac,
            trainingManager.skipMode,
            trainingManager.targetValue,
            trainingManager.restTime,
            trainingManager.groupCount
        )
    }

    /**
     * Sends stop, blocks input, and waits BaseApplication.timeout milliseconds. If no stabilized
     * record cancels the wait, the session ends without an upload. Calls made while already
     * waiting are ignored.
     */
    private fun stopSkipByDelayOrNot() {
        if (trainingManager.skipCount <= 0) return
        if (isWaitingStopSkipDelayNow()) {
            LogHelper.logInfo(logTag, "stopSkipByDelayOrNot()  isWaitingStopSkipDelay  return ")
            return
        }
        SkipDeviceManager.getManager().stopSkip(mac)
        isWaitingStopSkipDelay = true
        showLoading()
        timerDisposable = Observable.timer(
            BaseApplication.timeout.toLong(),
            TimeUnit.MILLISECONDS
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe {
            hideLoading()
            finishTraining()
            isWaitingStopSkipDelay = false
        }
    }

    private fun handleFinish(sourceDevice: ICDevice, skipData: SkipRecord) {
        if (isHandlingFinish) {
            LogHelper.logInfo(logTag, "handleFinish() handleFinish error ")
            return
        }
        isHandlingFinish = true
        // A record with no total time ends the session without creating or uploading anything.
        if (skipData.totalTime <= 0) {
            finishTraining()
            return
        }

        roomSkip = SkipUtils.createSkipRecord(
            SpHelper.getCommunicationSubType(),
            sourceDevice,
            skipData
        ).apply {
            val m_TrainRecord = SkipTrainingController.getInstance(false).buildSkipExtData(
                skipData
            )

            m_TrainRecord.communication_sub_type = SpHelper.getCommunicationSubType()

            // The stored elapsed time excludes rest; for example, 300 seconds elapsed with 60
            // seconds of rest is saved as 240.
            elapsed_time -= m_TrainRecord.rest_time
            ext_data = JsonModel.toJson(m_TrainRecord)
            // Attaches the heart-rate samples collected through addSkip during the session.
            hr_data = trainingManager.getDataJson()
            uid = SpHelper.getUid2()
            suid = SpHelper.getMainId()
            synchronize = 0
        }
        // Emitting here starts the upload in the view model; render reacts to its success or
        // failure.
        intentSubject.onNext(SkipModeIntent.SkipDataIntentUpload(roomSkip!!))
    }

    /**
     * Runs for both upload success and failure, so EventUploadSuccess is posted either way. Any
     * open DetailVideoActivity is closed first, so only one detail screen remains.
     */
    private fun onSkipDataUploaded() {
        EventBus.getDefault().post(MessageEvent(Constants.EventUploadSuccess, -1))
        LogHelper.logInfo(logTag, "render skipDataUpSuccess")
        val intent = Intent(this, DetailVideoActivity::class.java)
        intent.putExtra(
            "intent_value_skip_data",
            JsonModel.toJson(SkipUtils.copyWithoutData(roomSkip!!))
        )
        intent.putExtra("intent_value_train_huawei_s2", true)
        ActivityUtils.finishActivity(DetailVideoActivity::class.java)
        DetailVideoActivity.start(this, intent)
        finishTraining()
        // Runs after finish() has been requested; it still uses roomSkip and voiceSettings, which
        // stay set.
        playSkipTotalSummary()
    }

    /**
     * Ends the session for good: it tells listeners the mode stopped, destroys the controller and
     * closes the screen.
     */
    private fun finishTraining() {
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
        trainingManager?.destroy()
        finish()
    }

    override fun render(state: SkipModeViewState) {
        when {
            state.isLoading -> {
                showLoading()
            }
            !state.isLoading -> {
                hideLoading()
            }
        }

        // Errors are shown independently of uiEvent, so one state can both show an error and
        // trigger navigation.
        state.errors?.apply {
            NetworkErrorHelper.showNetworkError(this@SkipS2TrainingSkipActivity, this)
        }

        when (state.uiEvent) {

            is SkipModeViewState.SkipModeUiEvent.SkipDataUpSuccess -> {
                LogHelper.logInfo(
                    logTag,
                    "render SkipDataUpSuccess"
                )
                onSkipDataUploaded()

            }
            is SkipModeViewState.SkipModeUiEvent.SkipDataUpFail -> {
                LogHelper.logInfo(logTag, "render skipDataUpFail")
                onSkipDataUploaded()
            }
            else -> {}
        }
    }

    /**
     * Each registration here has a matching removal in onDestroy; initViews is the only caller.
     */
    private fun registerDeviceCallbacks() {
        SkipDeviceManager.getManager().addConnectStateDelegate(deviceConnectListener)
        SkipDeviceManager.getManager().addBleStateDelegate(bleStateListener)
        SkipDeviceManager.getManager().addSkipDataDelegate(skipDataListener)
        SkipDeviceManager.getManager().addBleHrDelegate(heartRateListener)
    }

    private fun loadVoiceSettings() {
        // Reloaded on EventRefreshVoiceBCSetting; every voice cue checks isOpenTotal on this
        // object rather than on the application's params.
        voiceSettings = BaseApplication.instance.getVoiceParams().clone()
        iv_right.setImageResource(
            if (voiceSettings!!.isOpenTotal) {
                2131689601
            } else {
                2131689600
            }
        )
    }

    private fun isWaitingStopSkipDelayNow(): Boolean {
        // True only while a delayed-stop timer is pending; back presses and repeated stops are
        // refused meanwhile.
        return timerDisposable != null && isWaitingStopSkipDelay
    }

    private fun playGroupSummary() {
        if (!voiceSettings!!.isOpenTotal) {
            return
        }
        // With SoundManager2 voice enabled, the custom cue receives the group index; otherwise a
        // generic continue event is posted.
        if (SoundManager2.isVoiceEnabled()) {
            val param =
                SoundPlayParams(trainingManager.groupIndex, 0)
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCContinueCustomStart, param))
        } else {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCContinueStart, -1))
        }
    }

    private fun playSkipSummary() {
        val voiceParams = voiceSettings!!
        if (!voiceParams.isOpenTotal) {
            return
        }
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStart, -1))
    }

    private fun playSkipTotalSummary() {
        val record = roomSkip ?: return
        val voiceParams2 = voiceSettings!!
        if (!voiceParams2.isOpenTotal) {
            return
        }
        // Total time is read from the JSON in ext_data and falls back to 0 when parsing yields
        // null.
        val skipCount = record.skip_count
        val extData = GsonUtil.jsonToSkipExtData(record.ext_data)
        val totalTime = extData?.total_time ?: 0
        val param = SoundPlayParams(0, skipCount, totalTime, 0, 0)
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndTraining, param))
    }


    private fun showHeartRate(hr: Int) {
        view_skip_heart_view.setHrData(hr)
    }

    private fun refreshViews() {
        val progress: Double
        val count: Int
        // Overall progress is skipTimes over totalTimeTarget when modeSnapshot is 951, otherwise
        // skipCount over totalCountTarget; for example, 150 of 500 skips gives 0.3.
        if (trainingManager.modeSnapshot == 951) {
            progress = trainingManager.skipTimes.toDouble()
            count = trainingManager.totalTimeTarget
        } else {
            progress = trainingManager.skipCount.toDouble()
            count = trainingManager.totalCountTarget
        }
        val totalProgress = progress / count.toDouble()
        var skipCount = trainingManager.skipCount
        val totalTime = trainingManager.totalTime
        val distance = trainingManager.distance
        var lastTime = 0.0
        var restTime = 0
        var singleCount = 0
        val trainingParams = trainingManager.trainingParams
        if (trainingParams != null) {
            // In a timed group, the time field shows remaining seconds (targetTime 60 minus 20
            // elapsed gives 40) and the circle shows 20/60. In a count group, the count field
            // shows remaining skips (100 minus 30 gives 70) and the circle shows 30/100.
            if (trainingManager.skipMode == 951) {
                restTime = trainingManager.targetTime - trainingParams.time
                singleCount = trainingParams.skip_count
                lastTime = (trainingParams.time.toDouble()) / trainingManager.targetTime.toDouble()
            } else {
                restTime = trainingParams.time
                lastTime = (trainingParams.skip_count.toDouble()) / (trainingManager.targetCount.toDouble())
                singleCount = trainingManager.targetCount - trainingParams.skip_count
            }
        }
        tv_title_second.visibility = View.VISIBLE
        tv_title_second.text =
            "${trainingManager.groupIndex}/${trainingManager.groupCount}" + StringResUtils.getTranslatedString(2131953458)
        // A negative value appears when a group overshoots its target, so it is clamped to 0 for
        // display.
        if (singleCount < 0) {
            singleCount = 0
        }
        tv_single_count_value.text = singleCount.toString()
        val timeStr = CalcUtil.secondDisplayFormat(restTime)
        tv_single_time_value.text = timeStr
        if (skipCount < 0) {
            skipCount = 0
        }
        tv_total_count_value.text = skipCount.toString()
        val totalTimeStr = CalcUtil.secondDisplayFormat(totalTime)
        tv_total_time_value.text = totalTimeStr
        // Distance is rounded to one decimal place and shown in the calorie field.
        val num_distance = CalcUtil.roundPoint(distance, 1)
        tv_total_cal_burn_value.text = num_distance.toString()
        updateHorizontalProgress(totalProgress)
        updateCycleProgress(lastTime)
    }

    private fun adjustLayoutForScale(isFixByScale: Boolean) {
        // Small screens get tighter padding and no margins; when the heart view is shown, gaps 3
        // to 8 get weight 1 so they share the remaining height equally.
        if (ScreenUtils2.isSmallScreen(this)) {
            val pad = SizeUtils.dp2px(10f)
            ll_skip_params.setPadding(0, 0, 0, pad)
            (ll_skip_params.layoutParams as RelativeLayout.LayoutParams).bottomMargin = 0
            (ll_skip_params.layoutParams as RelativeLayout.LayoutParams).topMargin = 0
            v_gap_1.layoutParams.height = pad
        }
        if (!isFixByScale) {
            return
        }
        ll_skip_params.layoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT
        (v_gap_3.layoutParams as LinearLayoutCompat.LayoutParams).weight = 1f
        (v_gap_3.layoutParams as LinearLayoutCompat.LayoutParams).height = LinearLayoutCompat.LayoutParams.MATCH_PARENT
        (v_gap_4.layoutParams as LinearLayoutCompat.LayoutParams).weight = 1f
        (v_gap_4.layoutParams as LinearLayoutCompat.LayoutParams).height = LinearLayoutCompat.LayoutParams.MATCH_PARENT
        (v_gap_5.layoutParams as LinearLayoutCompat.LayoutParams).weight = 1f
        (v_gap_5.layoutParams as LinearLayoutCompat.LayoutParams).height = LinearLayoutCompat.LayoutParams.MATCH_PARENT
        (v_gap_6.layoutParams as LinearLayoutCompat.LayoutParams).weight = 1f
        (v_gap_6.layoutParams as LinearLayoutCompat.LayoutParams).height = LinearLayoutCompat.LayoutParams.MATCH_PARENT
        (v_gap_7.layoutParams as LinearLayoutCompat.LayoutParams).weight = 1f
        (v_gap_7.layoutParams as LinearLayoutCompat.LayoutParams).height = LinearLayoutCompat.LayoutParams.MATCH_PARENT
        (v_gap_8.layoutParams as LinearLayoutCompat.LayoutParams).weight = 1f
        (v_gap_8.layoutParams as LinearLayoutCompat.LayoutParams).height = LinearLayoutCompat.LayoutParams.MATCH_PARENT
    }

    fun createIntentStream(): Observable<SkipModeIntent> {
        val uploadSkip: Observable<SkipModeIntent> =
            Observable.mergeArray(intentSubject)
        // InitialIntent is emitted first, and upload intents follow as handleFinish produces them.
        return uploadSkip.startWith(SkipModeIntent.InitialIntent)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Tracking starts on return from ReadyGoActivity whatever the result code, provided the
        // request code matches.
        if (requestCode == Constants.GoToReadyActivityReqCode) {
            LogHelper.logInfo(logTag, "onActivityResult 开始跳绳")
            isAcceptingData = true
            startTrackingSkip()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        if (ev.code == Constants.EventRefreshVoiceBCSetting) {
            loadVoiceSettings()
        }
    }


    override fun onBackPressed() {
        // A back press is ignored while a delayed stop is pending, so the timer finishes the
        // session on its own.
        if (isWaitingStopSkipDelayNow()) return
        showExitDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate for it to take effect.
        val themeStyleRes = ThemeManager.getThemeStyleRes()
        this.setTheme(themeStyleRes)
        StatusBarHelper.setLightStatusBar(this, false)

        super.onCreate(savedInstanceState)
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        this.mac = intent.getStringExtra("mac")!!
        // Without a stored bind for this MAC, the activity finishes before initViews, so no
        // listeners are registered and no session starts.
        this.bindByMac = (repository.localDataSource as SkipModeDataSourceImpl).queryBindByMac(mac)
        if (this.bindByMac == null) {
            finish()
            return
        }
        firstBind = SpHelper.getHrBind()
        initViews()
    }

    override fun onDestroy() {
        LogHelper.logInfo(logTag, "onDestroy")
        // Unregisters the same four listener objects added in registerDeviceCallbacks, then
        // cancels the heart-rate timeout and the delayed-stop timer so neither fires after
        // destruction.
        SkipDeviceManager.getManager().removeConnectStateDelegate(deviceConnectListener)
        SkipDeviceManager.getManager().removeBleStateDelegate(bleStateListener)
        SkipDeviceManager.getManager().removeSkipDataDelegate(skipDataListener)
        SkipDeviceManager.getManager().removeBleHrDelegate(heartRateListener)
        cancelHeartRateTimeout()
        timerDisposable?.dispose()

        isAcceptingData = true

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        super.onDestroy()
    }

}
