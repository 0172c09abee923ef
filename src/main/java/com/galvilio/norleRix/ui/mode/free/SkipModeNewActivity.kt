/*
 * Drives one jump-rope session for the rope whose MAC address comes in the intent. A mode and
 * target are chosen (free, timed countdown or count countdown), a ready-go screen runs, and device
 * records then flow through onMeasureData into roomSkip and the on-screen counters. A stabilized
 * record, or the wait in scheduleUploadAndFinish, leads to buildAndUploadSkipData, which pushes
 * roomSkip through uploadSubject into mViewModel; render then opens the detail video screen and
 * finishes. Heart-strap values feed HrManager and a blanking timeout, and voice cues are EventBus
 * posts gated by a cloned copy of the voice settings.
 */
package com.galvilio.norleRix.ui.mode.free

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.fragment.app.FragmentActivity
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant
import com.afollestad.materialdialogs.MaterialDialog
import com.bigkoo.pickerview.configure.PickerOptions
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.SkipExtData
import com.galvilio.norleRix.entity.SkipModeParent
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.SkipFreq
import com.galvilio.norleRix.entity.room.Training
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.ui.mode.ReadyGoChallengeActivity
import com.galvilio.norleRix.ui.mode.SkipModeCustomActivity
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.widget.skip.ICASkipHeartView
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StatusBarHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.UiUtils
import com.galvilio.norleRix.utils.fromJson
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.galvilio.norleRix.utils.toJson
import com.uber.autodispose.AutoDispose
import app.device.listener.BleStateListener
import app.device.listener.DeviceConnectListener
import app.device.listener.DeviceIntListener
import app.device.listener.DeviceDataListener
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.base.DeviceType
import app.typeface.FontHolder
import app.codec.HrManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Date
import java.util.Timer
import java.util.TimerTask
import java.util.UUID
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import recorder.SkipRecorder
import devicedata.SkipRecord
import app.theme.CityThemeManager
import app.theme.ThemeManager

class SkipModeNewActivity : BaseNoSwipeActivity<SkipModeIntent, SkipModeViewState>(), DeviceDataListener,
    DeviceConnectListener, BleStateListener, OnTimeSelectListener {

    /**
     * Bind record for the rope, looked up by macAddress in onCreate, which finishes at once if
     * none is found. Its type decides voice muting in isVoiceOpen and whether S2 speed data is
     * collected (type 19, matching setDeviceS2).
     */
    private var roomBind: RoomBind? = null

    /**
     * Heart-strap bind from SpHelper; null means no strap, which hides the heart view and leaves
     * hr_data out of the upload.
     */
    private var heartRateBind: RoomBind? = null

    /**
     * Taken from the required "mac" extra; start and stop calls use it, and onMeasureData drops
     * records from any other device.
     */
    private var macAddress: String = ""

    /**
     * Latest record accepted by onMeasureData; scheduleUploadAndFinish uploads it only if it is
     * stabilized.
     */
    private var skipData: SkipRecord? = null
    /**
     * Session entity: mode and setting come from the intent, the picker or a medal condition, each
     * accepted record overwrites the counters, and buildAndUploadSkipData fills the rest before
     * upload.
     */
    lateinit var roomSkip: RoomSkip
    /**
     * 0 is free mode, 1 counts time down to setting seconds, 2 counts jumps down to setting; it
     * picks the picker list and the branch taken in its select listener.
     */
    private var skipMode = 0

    // 记录跳绳数据
    private val oneSlot = SkipRecorder()

    /**
     * From the "type" extra, default 7: 7 takes the whole RoomSkip from the intent, 8 copies only
     * mode and setting and starts directly, 9 runs a medal challenge and passes the medal on to
     * the detail screen.
     */
    private var entryType = 0
    /**
     * Keeps the passed-in counters in setupSkipView, mutes voice on sound ropes, and in onCreate
     * skips the ready-go screen, repainting the stored values instead.
     */
    private var isResumedSkip = false
    private val medalManager = MedalManager.getInstance()
    /**
     * True for medal types 5 and 6; such a medal does not stop the rope when met but moves on to
     * the next challenge through handleChallengeResult.
     */
    private var isSpecialMetal = false

    /**
     * Returned from x().
     */
    private val layoutId = 2131558550

    /**
     * On ropes with their own sound (DeviceType.isSkipSound), voice is muted for a resumed session; every other
     * case allows voice.
     */
    private val isVoiceOpen: Boolean
        get() {
            if (roomBind != null && DeviceType.isSkipSound(roomBind!!.type)) {
                return !isResumedSkip
            }
            return true
        }

    /**
     * Needs voice allowed plus both the total and music switches; voiceBCSettingParams must
     * already be loaded by setupVoiceSettings or the !! throws.
     */
    private fun playMusicIfEnabled() {
        if (isVoiceOpen && voiceBCSettingParams!!.isOpenTotal && voiceBCSettingParams!!.isMusicOpen) {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicPlay, -1))
        }
    }

    /**
     * Callers pass 0 when the strap times out or reconnects and -1 when it disconnects or
     * Bluetooth turns off; the value goes to the view unchanged.
     */
    private fun showHeartRate(heartRate: Int) {
        findViewById<ICASkipHeartView>(R.id.view_skip_heart).setHrData(heartRate)
    }


    /**
     * Undoes bindDeviceCallbacks; onDestroy calls it so the shared manager stops calling into this
     * activity once it is gone.
     */
    private fun unbindDeviceCallbacks() {
        val manager = SkipDeviceManager.getInstance()
        manager.removeSkipDataDelegate(this)

        manager.removeConnectStateDelegate(this)
        manager.removeBleStateDelegate(this)
        manager.removeBleHrDelegate(deviceStateListener)
    }


    /**
     * Repaints from a stored RoomSkip rather than a live record, for resumed sessions and
     * entryType 8. Mode 1 shows time left, e.g. setting 60 and elapsed 20 shows 40 s; mode 2 shows
     * jumps left, e.g. setting 100 and count 30 shows 70.
     */
    private fun applySkipMode(p1: RoomSkip) {
        when (p1.mode) {
            0 -> {
                findViewById<AppCompatTextView>(R.id.tv_title).text = strFreeModeTitle
                findViewById<TextView>(R.id.tv_skip_count_value).text = p1.skip_count.toString()
                showTimeValue(p1.elapsed_time)
                showFatBurnAndCal(p1.fat_burn_efficiency, p1.calories_burned)
                roomSkip.mode = 0
            }
            1 -> {
                findViewById<AppCompatTextView>(R.id.tv_title).text = strDownTimeModeTitle
                showTimeValue(roomSkip.setting - p1.elapsed_time)
                findViewById<TextView>(R.id.tv_skip_count_value).text = p1.skip_count.toString()
                showFatBurnAndCal(p1.fat_burn_efficiency, p1.calories_burned)
                roomSkip.mode = 1
            }
            2 -> {
                findViewById<AppCompatTextView>(R.id.tv_title).text = strDownCountModeTitle
                findViewById<TextView>(R.id.tv_skip_count_value).text =
                    (p1.setting - p1.skip_count).toString()
                showTimeValue(p1.elapsed_time)
                showFatBurnAndCal(p1.fat_burn_efficiency, p1.calories_burned)
                roomSkip.mode = 2
            }
        }
    }

    /**
     * Heart values are dropped while canReceiveData is false; otherwise each one restarts the
     * blanking timeout, is shown, and is stored in hrManager for the hr_data upload.
     */
    private val deviceStateListener: DeviceIntListener = object : DeviceIntListener {
        override fun onDeviceIntValue(icDevice: ICDevice, heartValue: Int) {
            if (!canReceiveData) return
            onHeartRateChanged(heartValue)

            showHeartRate(heartValue)

            hrManager.addHr(heartValue)
        }
    }

    /**
     * Only the title changes; a mode outside 0..2 leaves it as it was.
     */
    private fun updateTitleForMode(mode: Int) {
        when (mode) {
            0 -> findViewById<AppCompatTextView>(R.id.tv_title).text = strFreeModeTitle
            1 -> findViewById<AppCompatTextView>(R.id.tv_title).text = strDownTimeModeTitle
            2 -> findViewById<AppCompatTextView>(R.id.tv_title).text = strDownCountModeTitle
        }
    }

    private var exitDialog: MaterialDialog? = null

    /**
     * On confirm the rope is always told to stop. With jumps counted and the rope still connected,
     * scheduleUploadAndFinish waits for a final stabilized record to upload; otherwise the
     * activity finishes with nothing uploaded.
     */
    private fun showExitDialog() {
        DialogHelper.getInstance().setContext(this).showExitDialog(exitDialog) {
            if (roomSkip.skip_count > 0 && isConnected) {
                SkipDeviceManager.getInstance().stopSkip(macAddress)
                scheduleUploadAndFinish()
            } else {
                SkipDeviceManager.getInstance().stopSkip(macAddress)
                finish()
            }
        }
    }


    /**
     * Main-thread handler used only for the blanking runnable, so removeCallbacksAndMessages(null)
     * clears exactly that.
     */
    private val heartRateHandler = Handler(Looper.getMainLooper())
    /**
     * Milliseconds with no new heart value before the display drops to 0.
     */
    private var heartRateTimeout = 10000L // 10 seconds
    private var hrManager: HrManager = HrManager.getInstance().loadUserProfile().reset()

    private var speedManager = SkipSpeedManager.getInstance(true)
    /**
     * Time in milliseconds of the last stabilized record that went on to voice and upload; another
     * one within 3000 ms is ignored.
     */
    private var lastDataTime = 0L
    /**
     * Cancelling before posting keeps at most one pending blank, so each value pushes the deadline
     * out: values at 0 s and 4 s blank the display at 14 s.
     */
    private fun scheduleHeartTimeout() {
        removeHeartCallbacks()
        heartRateHandler.postDelayed({
            showHeartRate(0)
        }, heartRateTimeout)
    }

    /**
     * A negative value (disconnect) stops the timeout instead of arming it, so the -1 stays on
     * screen.
     */
    private fun onHeartRateChanged(heartRate: Int) {
        if (heartRate >= 0) {
            scheduleHeartTimeout()
        } else {
            removeHeartCallbacks()
        }
    }

    private fun removeHeartCallbacks() {
        heartRateHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Must run after onCreate has set roomSkip, skipMode and entryType. Voice settings are loaded
     * before the device callbacks are bound, so voiceBCSettingParams is non-null when data
     * arrives. Counters are reset, except for a resumed session, and the chosen setting is kept.
     */
    private fun setupSkipView() {
        setupVoiceSettings()
        bindDeviceCallbacks()

        // Starts out treated as connected; connect-state and BLE callbacks change it later, and it
        // decides whether leaving goes through the exit dialog.
        isConnected = true
        if (!isResumedSkip) {
            roomSkip.elapsed_time = 0
            roomSkip.calories_burned = 0.0
            roomSkip.created_at = ""
            roomSkip.updated_at = ""
            roomSkip.skip_count = 0
        }
        // skipMode wins over any mode carried in by the intent's RoomSkip.
        roomSkip.mode = skipMode
        ViewHelper.setBoldText(true, findViewById<TextView>(R.id.tv_skip_unit))
        //各种样式初始化
        val height = StatusBarHelper.getStatusBarHeight(this)
        // The spacer view takes the status bar height so content sits below the immersive status
        // bar set in onCreate.
        val layoutParams: LinearLayoutCompat.LayoutParams =
            findViewById<View>(R.id.v_status_gap).layoutParams as LinearLayoutCompat.LayoutParams
        layoutParams.height = height
        CityThemeManager.getInstance().setTopBackground(findViewById<ImageView>(R.id.iv_bg_skip_top))
        CityThemeManager.getInstance().setBottomBackground(findViewById<ImageView>(R.id.iv_bg_skip_bottom))

        findViewById<RelativeLayout>(R.id.rl_root).setBackgroundColor(ThemeManager.getThemeBgColor())
        var whiteDrawable = ViewHelper.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(12f))

        findViewById<LinearLayoutCompat>(R.id.ll_skip_params).setBackground(whiteDrawable)
        ViewHelper.setBoldText(true, findViewById<TextView>(R.id.tv_skip_unit))

        FontHolder.setNumberFont(
            findViewById<TextView>(R.id.tv_skip_count_value),
            findViewById<TextView>(R.id.tv_skip_time_value),
            findViewById<TextView>(R.id.tv_skip_cal_burn_value),
            findViewById<TextView>(R.id.tv_skip_speed_value)
        )

        // Matches the isConnected = true set above.
        updateBluetoothIcon(true)
        // Builds pickerView, which onCreate may show right after setupSkipView returns.
        setupPicker()

        findViewById<AppCompatImageView>(R.id.iv_skip_stop).setOnClickListener { showExitDialog() }
        findViewById<AppCompatImageView>(R.id.iv_right).visibility = View.VISIBLE
        // Flips totalOpen on the shared params and stops playback when it goes off; this
        // activity's clone changes only when setupVoiceSettings runs again, as on
        // EventRefreshVoiceBCSetting.
        findViewById<AppCompatImageView>(R.id.iv_right).setOnClickListener { v ->
            val skipSet = BaseApplication.getInstance().getVoiceParams()
            skipSet.totalOpen = if (skipSet.totalOpen == 1) 0 else 1
            if (skipSet.totalOpen == 0) {
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStopPlay, -1))
            }
            EventBus.getDefault().post(MessageEvent(Constants.EventUpLoadVoiceBCSetting, -1))
        }
        // Same choice as onBackPressed, without the picker check.
        findViewById<AppCompatImageView>(R.id.iv_back).setOnClickListener({ v ->
            if (isConnected) {
                showExitDialog()
            } else {
                SkipDeviceManager.getInstance().stopSkip(macAddress)
                finish()
            }
        })

        mViewModel.states.`as`(AutoDispose.autoDisposable(s())).subscribe { render(it) }
        // The stream fed to the view model opens with InitialIntent and then carries each upload
        // from uploadSubject.
        mViewModel.processIntents(createActionObservable())

        updateTitleForMode(skipMode)
        // For entryType 8 the counters were just reset, so this shows the full target, e.g. a
        // count target of 100 shows 100.
        if (entryType == 8) {
            applySkipMode(roomSkip)
        }


        // The heart view and its divider appear only when a strap is bound.
        val heartViewVisible = heartRateBind != null
        findViewById<ICASkipHeartView>(R.id.view_skip_heart).visibility = if (heartViewVisible) View.VISIBLE else View.GONE
        findViewById<View>(R.id.v_heart_line).visibility = if (heartViewVisible) View.VISIBLE else View.GONE


        if (heartViewVisible) {
            // Shows the value read from BaseApplication.selectedIndex and arms the timeout when it
            // is 0 or more.
            val heartRate = BaseApplication.getInstance().selectedIndex
            showHeartRate(heartRate)
            onHeartRateChanged(heartRate)
        }


    }


    /**
     * Runs when the ready-go screen returns: stores the start time in epoch seconds, schedules the
     * 2 s idle check, and tells the rope to start with roomSkip's mode and setting.
     */
    private fun startSkipRecord() {
        startTimestamp = (System.currentTimeMillis() / 1000).toInt()
        scheduleDelayedRefresh()
        SkipDeviceManager.getInstance().startSkip(macAddress, roomSkip.mode, roomSkip.setting)
    }

    /**
     * Index of the next interval cue; updatePlayedCount sets it to the intervals already passed
     * plus one.
     */
    private var playedVoiceCount = 0

    /**
     * Posts the music-stop event; used after the final cue, when total voice is turned off, and in
     * onDestroy.
     */
    private fun sendSkipEvent() {
        if (!isVoiceOpen) return
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicStop, -1))
    }

    /**
     * Waits BaseApplication.timeout ms so the device can still deliver a final stabilized record. If one
     * has arrived, it is voiced and uploaded, and render finishes the activity once the upload
     * result comes back. Otherwise the session ends without upload.
     */
    private fun scheduleUploadAndFinish() {
        // At most one wait is pending; onMeasureData disposes it when a stabilized record arrives.
        if (timerDisposable?.isDisposed == false) return
        timerDisposable = Observable.timer(BaseApplication.timeout, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The record may have come in before this delay ended without being uploaded, for
                // instance within the 3 s debounce.
                if (skipData != null && skipData!!.isStabilized) {
                    playVoiceCue(skipMode)
                    sendSkipEvent()
                    buildAndUploadSkipData(skipData!!)
                    return@subscribe
                }
                // No stabilized record: nothing is saved or uploaded.
                isConnected = false
                LogHelper.logInfo("uploadDataDelay", "AutoDispose")
                finish()
            }
    }

    /**
     * A zero count does nothing. Otherwise it clears isConnected and canReceiveData so later
     * records cannot change roomSkip, fills roomSkip from the record, account, device id, extra
     * data, heart data and frequency list, emits the upload intent and saves through oneSlot.
     */
    private fun buildAndUploadSkipData(skipData: SkipRecord) {
        if (skipData.skipCount > 0) {
            isConnected = false
            canReceiveData = false
            val account = SpHelper.getAccount().fromJson<RoomAccount>()
            roomSkip.uid = account.uid
            roomSkip.suid = account.active_suid
            roomSkip.device_id = SpHelper.getDeviceIDByMacFromMacHashMap(macAddress)
            roomSkip.skip_count = skipData.skipCount
            roomSkip.mac = macAddress
            roomSkip.measured_time = skipData.time
            roomSkip.elapsed_time = skipData.elapsedTime
            roomSkip.calories_burned = skipData.caloriesBurned
            // Floor of 1.0, e.g. 0.4 calories is stored as 1.0.
            if (roomSkip.calories_burned < 1.0) {
                roomSkip.calories_burned = 1.0
            }
            roomSkip.fat_burn_efficiency = skipData.fatBurnEfficiency
            roomSkip.avg_freq = skipData.avgFreq
            roomSkip.fastest_freq = skipData.fastestFreq
            roomSkip.setting = skipData.setting
            roomSkip.synchronize = 1
            roomSkip.app_ver = "1.11.7"
            // MD5 of a random UUID, so each upload gets its own id.
            roomSkip.data_id = InputValidator.md5(UUID.randomUUID().toString())
            // Positional arguments: only mostJump, freqCount, the two speed encodings and the
            // interrupt count come from the session; the rest are zero, empty or null.
            val extData = SkipExtData(
                0, skipData.mostJump, skipData.freqCount, 0, 0, 0, ArrayList<Training>(), 0, "",
                speedManager.encodeIncrementalSkipData, speedManager.encodeS2SpeedData,
                0, 0, 0, 0, skipData.interrupts.size, null
            )
            // Same type check as setDeviceS2 in onCreate.
            if (roomBind != null && roomBind!!.type == 19) {
                extData.s2_max_speed = speedManager.getnS2MaxSpeed()
            }
            roomSkip.ext_data = extData.toJson()
            SkipUtils.fillDateFields(roomSkip)
            // hr_data is attached only with a strap bound and at least one sample collected.
            if (heartRateBind != null && hrManager.hasHrData()) {
                roomSkip.hr_data = hrManager.calculateHrResult().toJson()
            }
            // Each (duration, count) entry is copied; a null or empty list gives an empty freqs.
            val freqs = ArrayList<SkipFreq>()
            val freqEntries = skipData.freqs
            if (freqEntries != null && !freqEntries.isEmpty()) {
                for (entry in freqEntries) {
                    freqs.add(SkipFreq(entry.duration, entry.count))
                }
            }
            // A time chosen through onTimeSelect (epoch seconds, 0 when none) replaces the
            // device's measured time.
            if (selectedTimeSecond > 0) {
                roomSkip.measured_time = selectedTimeSecond
            }
            roomSkip.freqs = freqs
            LogHelper.logInfo(u(), "上传数据  --> $roomSkip")
            // uploadSubject is a PublishSubject, so this reaches the view model only because it
            // subscribed in setupSkipView; render handles the result.
            uploadSubject.onNext(SkipModeIntent.SkipDataIntentUpload(roomSkip))
            oneSlot.saveSkip(roomSkip)
        }
    }

    /**
     * Mid-session cue, played once an interval is reached; updatePlayedCount runs first so the
     * next cue waits for the following interval. With a count gap under 50 the count is rounded
     * down to the gap: gap 20 and 47 jumps announces 40. Otherwise, including a gap of 50 or more,
     * the general middle cue gets the values left.
     */
    fun playIntervalVoice(mode: Int) {
        if (!isVoiceOpen) return
        if (!voiceBCSettingParams!!.isOpenTotal) return


        if (voiceBCSettingParams!!.isMiddleOpen && shouldPlayIntervalVoice()) {

            updatePlayedCount()
            val elapsedTime = roomSkip.elapsed_time
            val skipCount = roomSkip.skip_count
            var timingRemainSecond = 0
            var countRemain = 0
            if (mode == 1) {
                timingRemainSecond = roomSkip.setting - roomSkip.elapsed_time
            } else if (mode == 2) {
                countRemain = roomSkip.setting - roomSkip.skip_count
            }
            if (voiceBCSettingParams!!.isTimesGapOpen && voiceBCSettingParams!!.timesGapTimes < 50) {
                val times = skipCount / voiceBCSettingParams!!.timesGapTimes
                EventBus.getDefault()
                    .post(MessageEvent(Constants.EventVoiceBCPlayCountNumber, times * voiceBCSettingParams!!.timesGapTimes))
                return
            }
            EventBus.getDefault().post(
                MessageEvent(Constants.EventVoiceBCMiddle, SoundPlayParams(mode, skipCount, elapsedTime, countRemain, timingRemainSecond))
            )
            return
        }
    }


    /**
     * End cue. With full marks on, rpm is count / elapsed * 60, e.g. 150 jumps in 60 s gives 150,
     * compared against fullMarkRpm. Zero elapsed seconds give Infinity for a positive count, which
     * passes, and NaN for no jumps, which fails.
     */
    fun playVoiceCue(mode: Int) {
        if (!isVoiceOpen) {
            return
        }
        if (!voiceBCSettingParams!!.isOpenTotal) {
            return
        }

        var autoPlaySoundParams: SoundPlayParams
        val skipCount = roomSkip.skip_count
        val elapsedTime = roomSkip.elapsed_time
        var timingRemainSecond = 0
        var countRemain = 0

        when (mode) {
            1 -> timingRemainSecond = roomSkip.setting - roomSkip.elapsed_time
            2 -> countRemain = roomSkip.setting - roomSkip.skip_count
        }
        autoPlaySoundParams =
            SoundPlayParams(mode, skipCount, elapsedTime, countRemain, timingRemainSecond)

        if (voiceBCSettingParams!!.isFullMarksOpen) {
            val rpm = skipCount / roomSkip.elapsed_time.toDouble() * 60

            LogHelper.logInfo(u(), "Final RPM :" + rpm)
            if (rpm >= voiceBCSettingParams!!.fullMarkRpm) {
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndFullMark, autoPlaySoundParams))
            } else {
                EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndNoFullMark, autoPlaySoundParams))
            }
        } else {
            EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEnd, autoPlaySoundParams))
        }
    }

    /**
     * Only used on the resumed start path in onCreate.
     */
    fun playStartVoice() {
        if (!isVoiceOpen) return
        if (!voiceBCSettingParams!!.isOpenTotal) return
        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStart, -1))
    }


    /**
     * Only powered-off is handled: the rope is marked disconnected, speedManager records a gap,
     * and with a strap the heart data gets a gap and the display shows -1.
     */
    override fun onBleStateChanged(bleState: ICConstant.ICBleState) {
        if (bleState == ICConstant.ICBleState.ICBleStatePoweredOff) {
            isConnected = false
            updateBluetoothIcon(false)
            speedManager.addInterruptEmpty()

            if (heartRateBind != null) {
                // 蓝牙异常断开
                LogHelper.logInfo(u(), "onDMBleState BLE Interrupt ICBleStatePoweredOff MAC:${heartRateBind?.mac}")
                hrManager.addInterruptEmpty2()

                showHeartRate(-1)
                onHeartRateChanged(-1)
            }
        }
    }


    /**
     * Success broadcasts, opens the detail video screen and finishes; failure only finishes. The
     * local save in buildAndUploadSkipData has already happened either way.
     */
    override fun render(state: SkipModeViewState) {
        //监听状态
        when (state.uiEvent) {
            is SkipModeViewState.SkipModeUiEvent.SkipDataUpSuccess -> {
                EventBus.getDefault().post(MessageEvent(Constants.EventUploadSuccess, -1))

                LogHelper.logInfo(u(), "render skipDataUpSuccess")
                openDetailVideo()
                finish()
            }
            is SkipModeViewState.SkipModeUiEvent.SkipDataUpFail -> {
                LogHelper.logInfo(u(), "render SkipMetalUpFail")
                finish()
            }
            else -> {}
        }


        var loadView = findViewById<ContentLoadingProgressBar>(R.id.skipModePb)
        // While loading the window ignores touches, so no second upload or exit can start.
        if (state.isLoading) {
            loadView.visibility = View.VISIBLE
            UiUtils.setNotTouchable(window)
        } else {
            loadView.visibility = View.GONE
            UiUtils.clearNotTouchable(window)
        }
        state.errors?.let {
            NetworkErrorHelper.showNetworkError(this, it)
        }
    }

    /**
     * Sends roomSkip as JSON after copyWithoutData; medal entries also pass the type and
     * originalMetal, the medal as it was before any advance. An already open detail screen is
     * finished first.
     */
    private fun openDetailVideo() {
        val intent = Intent(this, DetailVideoActivity::class.java)
        intent.putExtra("intent_value_skip_data", SkipUtils.copyWithoutData(roomSkip).toJson())
        if (entryType == 9) {
            intent.putExtra("type", entryType)
            intent.putExtra("Metal", originalMetal)
        }
        ActivityUtils.finishActivity(DetailVideoActivity::class.java)
        DetailVideoActivity.start(this, intent)
    }

    /**
     * Connected uses the theme colour for the background; disconnected switches icon, label and
     * colour to a fixed set.
     */
    fun updateBluetoothIcon(isConnect: Boolean) {
        findViewById<AppCompatImageView>(R.id.iv_bluetooth).setImageResource(if (isConnect) 2131689682 else 2131689684)
        findViewById<AppCompatTextView>(R.id.tv_bluetooth).text = StringResUtils.getTranslatedString(if (isConnect) 2131952028 else 2131952847)
        var bg = ViewHelper.createRoundedDrawable(ColorUtils.getColor(if (isConnect) ThemeManager.getThemeColorRes() else 2131099831), SizeUtils.dp2px(12f))
        findViewById<LinearLayoutCompat>(R.id.ll_bluetooth).background = bg
    }

    /**
     * Input is seconds; CalcUtil formats them.
     */
    fun showTimeValue(nTimeSecond: Int) {
        var timeStr = CalcUtil.secondDisplayFormat(nTimeSecond)
        findViewById<TextView>(R.id.tv_skip_time_value).text = timeStr
    }


    /**
     * Only calories are displayed; dFatBurn is passed through and not shown.
     */
    fun showFatBurnAndCal(dFatBurn: Double, nCalBurn: Double) {
        showCalories(dFatBurn, nCalBurn, false)
    }

    /**
     * isInit shows "--", used at creation and when a new target is picked; otherwise calories show
     * one decimal place.
     */
    fun showCalories(dFatBurn: Double, nCalBurn: Double, isInit: Boolean) {
        var calBurnStr = if (isInit) "--" else CalcUtil.roundPoint(nCalBurn, 1).toString()
        findViewById<TextView>(R.id.tv_skip_cal_burn_value).text = calBurnStr
    }

    /**
     * Picker data: mutableMode is the first column, mutableMid holds the second-column children
     * for each mode; both are set in setupPicker and reused when onActivityResult rebuilds the
     * picker.
     */
    lateinit var mutableMode: List<SkipModeParent>
    lateinit var mutableMid: List<List<Any>>
    /**
     * Clone of the shared settings, null until setupVoiceSettings runs; every voice method reads
     * it with !!.
     */
    private var voiceBCSettingParams: VoiceBCSettingParams? = null

    /**
     * Duration gap 30 s and 65 s elapsed gives 65 / 30 + 1 = 3, so the next cue waits for 90 s.
     * With both gaps on, the count gap wins because it is assigned last.
     */
    fun updatePlayedCount() {
        if (voiceBCSettingParams!!.isMiddleOpen) {
            if (voiceBCSettingParams!!.isDurationGapOpen) {
                playedVoiceCount =
                    roomSkip.elapsed_time / voiceBCSettingParams!!.durationGapSecond + 1
            }

            if (voiceBCSettingParams!!.isTimesGapOpen) {
                playedVoiceCount = roomSkip.skip_count / voiceBCSettingParams!!.timesGapTimes + 1
            }
        }
    }

    private var pickerOptions: PickerOptions? = null
    internal var pickerView: OptionsPickerView<Any>? = null

    /**
     * Same display rules as applySkipMode, but driven by the live record, and it maps the device
     * mode onto roomSkip.mode (Freedom 0, Timing 1, Count 2). In timing mode, time left of zero or
     * less starts the wait for the final record.
     */
    fun refreshUiForSkipMode() {
        val t = skipData ?: return

        when (t.mode!!) {
            ICConstant.ICSkipMode.ICSkipModeFreedom -> {
                findViewById<AppCompatTextView>(R.id.tv_title).text = strFreeModeTitle
                findViewById<TextView>(R.id.tv_skip_count_value).text = t.skipCount.toString()
                showTimeValue(t.elapsedTime)
                showFatBurnAndCal(t.fatBurnEfficiency, t.caloriesBurned)
                roomSkip.mode = 0
            }
            ICConstant.ICSkipMode.ICSkipModeCount -> {
                findViewById<AppCompatTextView>(R.id.tv_title).text = strDownCountModeTitle
                roomSkip.mode = 2
                findViewById<TextView>(R.id.tv_skip_count_value).text = (t.setting - t.skipCount).toString()
                showTimeValue(t.elapsedTime)
                showFatBurnAndCal(t.fatBurnEfficiency, t.caloriesBurned)
            }
            ICConstant.ICSkipMode.ICSkipModeTiming -> {
                findViewById<AppCompatTextView>(R.id.tv_title).text = strDownTimeModeTitle
                roomSkip.mode = 1
                showTimeValue(roomSkip.setting - t.elapsedTime)
                findViewById<TextView>(R.id.tv_skip_count_value).text = t.skipCount.toString()
                showFatBurnAndCal(t.fatBurnEfficiency, t.caloriesBurned)

                if (roomSkip.setting - t.elapsedTime <= 0) {
                    scheduleUploadAndFinish()
                }

            }
            else -> {
            }
        }

    }


    /**
     * Fills the fixed labels with translated strings.
     */
    fun setLabelTexts() {
        findViewById<TextView>(R.id.tv_skip_cal_burn_title).text = StringResUtils.getTranslatedString(2131952440)
        findViewById<TextView>(R.id.tv_skip_speed_title).text = StringResUtils.getTranslatedString(2131953247)
        findViewById<TextView>(R.id.tv_skip_speed_unit).text = StringResUtils.getTranslatedString(2131952323)
    }


    //监听MessageEvent事件的响应函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(ev: MessageEvent) {
        when (ev.code) {
            Constants.EventSHowPv -> {
                LogHelper.logInfo(u(), "EventSHowPv")
                pickerView!!.show()
            }
            Constants.EventRefreshVoiceBCSetting -> {
                setupVoiceSettings()
                if (!voiceBCSettingParams!!.isOpenTotal) {
                    sendSkipEvent()
                } else {
                    playMusicIfEnabled()
                }
            }
        }
    }


    override fun onMeasureData(icDevice: ICDevice, skipData: SkipRecord) {
        // Records are ignored while data is blocked, when they come from another device, or when
        // SkipUtils flags them as interrupt mode.
        if (!canReceiveData || macAddress != icDevice.a() || SkipUtils.isInterruptMode(skipData)) {
            return
        }

        // Device mode mapped onto this activity's mode numbers; anything other than Freedom or
        // Count is treated as timing.
        val checkMode = when (skipData.mode) {
            ICConstant.ICSkipMode.ICSkipModeFreedom -> 0
            ICConstant.ICSkipMode.ICSkipModeCount -> 2
            else -> 1
        }

        // 跳绳对象的模式必须和设备数据的模式一致
        if ((skipData.skipCount > 0 || !skipData.isStabilized) && roomSkip.mode == checkMode) {

            LogHelper.logInfo(u(), "onReceiveSkipData")
            this.roomSkip.skip_count = skipData.skipCount
            this.roomSkip.setting = skipData.setting
            this.roomSkip.elapsed_time = skipData.elapsedTime

            this.skipData = skipData

            isConnected = true

            refreshUiForSkipMode()


            LogHelper.logInfo(u(), "onReceiveSkipData ${skipData.isStabilized} 数量 ${skipData.skipCount}")
            oneSlot.addCount(skipData.skipCount)
            // 计算跳绳速度
            speedManager.refreshSkipCount(skipData.isStabilized, skipData.skipCount, skipData.elapsedTime)
            // 勋章挑战
            if (isMetalChallenge) {
                checkMedalChallenge(roomSkip, skipData.isStabilized)
            }

            // A finished session: the pending wait is disposed first, even if the 3 s debounce
            // then drops this record, so it cannot finish the activity early.
            if (skipData.isStabilized && skipData.skipCount > 0) {

                // 取消定时任务
                timerDisposable?.dispose()

                if (System.currentTimeMillis() - lastDataTime < 3000) return
                lastDataTime = System.currentTimeMillis()

                LogHelper.logInfo("isStabilized", "--")
                // 跳绳完成语音
                playVoiceCue(checkMode)
                sendSkipEvent()
                // 上传数据
                buildAndUploadSkipData(skipData)

                return
            }


            // 间隔语音提示
            playIntervalVoice(checkMode)
            return
        }

        LogHelper.logInfo(u(), " skipcout 小于0" + skipData.isStabilized)
    }

    /**
     * A non-special medal met while the rope is still running stops the rope and waits for the
     * final record; every other case goes to handleChallengeResult. Only called for medal entries,
     * where currentMetal is set.
     */
    fun checkMedalChallenge(roomSkip: RoomSkip, isStabilized: Boolean) {
        LogHelper.logInfo(u(), "进去勋章判断")
        var metalResult = medalManager.checkChallenge(roomSkip, currentMetal)
        if (metalResult && !isSpecialMetal && !isStabilized) {
            SkipDeviceManager.getInstance().stopSkip(macAddress)
            scheduleUploadAndFinish()
        } else {
            handleChallengeResult(metalResult, roomSkip.elapsed_time)
        }
    }

    /**
     * Two seconds after start, a session with no jumps yet reports count 0 to speedManager.
     */
    fun scheduleDelayedRefresh() {
        Handler(Looper.getMainLooper()).postDelayed({
            if (roomSkip.skip_count <= 0) {
                speedManager.refreshSkipCount(false, 0)
            }
        }, 2000)
    }

    override fun onHistoryData(arg0: ICDevice, arg1: SkipRecord) {}


    /**
     * Epoch seconds from onTimeSelect; 0 means none chosen.
     */
    @JvmField
    var selectedTimeSecond = 0

    /**
     * Milliseconds to seconds, e.g. 90,000 ms becomes 90.
     */
    override fun onTimeSelect(date: Date, v: View) {
        selectedTimeSecond = (date.time / 1000).toInt()
    }

    /**
     * Skips the picker and goes straight to ready-go or resume.
     */
    var isDirectStart = false // 开始跳绳按钮
    /**
     * Gates both rope records and heart values: cleared while a target is picked and during
     * ready-go, set again by the 889 result, cleared once an upload starts.
     */
    var canReceiveData = true //是否接收设备数据
    private var lastMode = -1
    /**
     * Second-column index to jump target: 0 gives 50, 3 gives 1000; any other index leaves setting
     * as it was, and the custom item is handled before this is reached.
     */
    fun setCountSetting(position: Int) {

        when (position) {
            0 -> {
                roomSkip.setting = 50
            }
            1 -> {
                roomSkip.setting = 100
            }
            2 -> {
                roomSkip.setting = 500
            }
            3 -> {
                roomSkip.setting = 1000
            }
            else -> {
            }
        }

    }


    /**
     * Second-column index to seconds: 1 gives 60, 3 gives 600; other indices leave setting
     * unchanged.
     */
    fun setTimeSetting(position: Int) {

        when (position) {
            0 -> {
                roomSkip.setting = 30

            }
            1 -> {
                roomSkip.setting = 60


            }
            2 -> {
                roomSkip.setting = 300
            }
            3 -> {
                roomSkip.setting = 600
            }
            else -> {
            }
        }

    }

    private var startTimestamp: Int = 0


    /**
     * currentMetal can move on to the next challenge; originalMetal keeps a clone of the one the
     * session began with.
     */
    private var currentMetal: RoomMetal? = null
    private var originalMetal: RoomMetal? = null

    /**
     * Only a met type 5 or 6 medal changes anything: currentMetal becomes the next challenge and
     * the titles reload, while the session keeps running.
     */
    fun handleChallengeResult(isSuccess: Boolean, elapsed_time: Int) {
        if (isSuccess && (currentMetal!!.type == 5 || currentMetal!!.type == 6)) {
            currentMetal = medalManager.getNextChallengeByTypeAndID(currentMetal!!.type, currentMetal!!.id)
            loadMedalTitles()
        }
    }


    /**
     * Must be assigned before onCreate, which casts its localDataSource to SkipModeDataSourceImpl
     * to find the bind.
     */
    lateinit var repository: SkipModeRepository


    private val uploadSubject: PublishSubject<SkipModeIntent.SkipDataIntentUpload> = PublishSubject.create<SkipModeIntent.SkipDataIntentUpload>()


    lateinit var mViewModel: SkipModeViewModel


    companion object {
        /**
         * Starts whatever the given intent targets; the caller supplies the target and extras such
         * as "mac".
         */
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    /**
     * Handles both the rope and the strap. For the rope, only Connected counts as connected; any
     * other state marks it disconnected and records a speed gap. For the strap, Disconnected
     * records a heart gap and shows -1, and any other state shows 0 and arms the timeout.
     */
    override fun onConnectStateChanged(
        device: ICDevice,
        connectState: ICConstant.ICDeviceConnectState
    ) {
        if (device.a == macAddress) {
            if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                isConnected = true
                updateBluetoothIcon(true)
            } else {
                isConnected = false
                updateBluetoothIcon(false)
                speedManager.addInterruptEmpty()
            }
        }

        if (heartRateBind != null && device.a == heartRateBind?.mac) {
            // 心率带
            if (connectState == ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
                LogHelper.logInfo(
                    u(),
                    "onDMConnectState BLE Interrupt Disconnected MAC:${heartRateBind?.mac}"
                )
                hrManager.addInterruptEmpty2()


                showHeartRate(-1)
                onHeartRateChanged(-1)

            } else {


                showHeartRate(0)
                onHeartRateChanged(0)
            }
        }

    }


    private var countDownTimer: CountDownTimer? = null

    /**
     * 889 is the ready-go result and starts the session whatever the result code. Other results
     * come from the custom target screen: resultCode 29 is a custom time and 30 a custom count,
     * saved together with the selection type before ready-go opens. A missing or non-positive
     * value reopens the picker.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


        super.onActivityResult(requestCode, resultCode, data)

        // Data is accepted again only from here on.
        if (requestCode == 889) {
            canReceiveData = true
            LogHelper.logInfo(u(), "onActivityResult 开始跳绳")
            startSkipRecord()
            playMusicIfEnabled()
        } else {

            if (data != null) {
                val intent = data
                val nSetting = intent.getIntExtra("value", -1)

                if (nSetting > 0) {
                    if (resultCode == 29) {
                        SpHelper.putInt("SP_TIME_DOWN_SELECT_TYPE", 3)
                        SpHelper.putInt("SP_TIME_DOWN_CUSTOM_SETTING", nSetting)
                        roomSkip.setting = nSetting
                        findViewById<AppCompatTextView>(R.id.tv_title).text = strDownTimeModeTitle
                        roomSkip.mode = 1
                        showTimeValue(roomSkip.setting)
                        findViewById<TextView>(R.id.tv_skip_count_value).text = "0"
                        canReceiveData = false
                        startReadyGoChallenge()
                    } else if (resultCode == 30) {
                        SpHelper.putInt("SP_COUNT_DOWN_SELECT_TYPE", 4)
                        SpHelper.putInt("SP_COUNT_DOWN_CUSTOM_SETTING", nSetting)
                        roomSkip.setting = nSetting
                        findViewById<AppCompatTextView>(R.id.tv_title).text = strDownCountModeTitle
                        roomSkip.mode = 2
                        findViewById<TextView>(R.id.tv_skip_count_value).text =
                            roomSkip.setting.toString()
                        canReceiveData = false
                        startReadyGoChallenge()
                    }
                } else {
                    LogHelper.logInfo(u(), " 回调 开始跳绳")
                    // Rebuilt with the stored lists if the picker was never created.
                    if (pickerView == null) {
                        LogHelper.logInfo(u(), " null")
                        pickerView = OptionsPickerView(pickerOptions)
                        pickerView!!.setPicker(mutableMode, mutableMid)
                    }
                    // TimerTask runs on the Timer's own thread, so the picker is shown through
                    // runOnUiThread after 500 ms.
                    Timer().schedule(object : TimerTask() {
                        override fun run() {
                            runOnUiThread(
                                    PickerRunable()
                            )
                        }
                    }, 500)
                }
            }
        }


    }

    /**
     * The picker can't be cancelled otherwise, so back while it is showing finishes the activity;
     * otherwise it behaves like the back icon.
     */
    override fun onBackPressed() {
        if (pickerView != null && pickerView!!.isShowing) {
            finish()
            return
        }
        if (isConnected) {
            showExitDialog()
        } else {
            SkipDeviceManager.getInstance().stopSkip(macAddress)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // setTheme must come before super.onCreate for the theme to apply to the layout.
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        //状态栏沉浸
        StatusBarHelper.applyStatusBar(window)
        LogHelper.logInfo(u(), "onCreate")
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        val eventBus = EventBus.getDefault()

        // The check avoids registering twice, which EventBus rejects.
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this)
        }
        // Paired with the false posted in onDestroy.
        eventBus.post(MessageEvent(Constants.EventSkipModelRunning, true))

        setLabelTexts()
        showCalories(0.0, 0.0, true)
        val intent = intent

        // The "mac" extra is required; a missing one throws here.
        macAddress = intent.getStringExtra("mac")!!

        entryType = intent.getIntExtra("type", 7)
        isDirectStart = intent.getBooleanExtra("value", false)
        isResumedSkip = intent.getBooleanExtra("value", false)
        strFreeModeTitle = StringResUtils.getStringWithFallback("free_jump_key", this, 2131952554)
        strDownTimeModeTitle = StringResUtils.getStringWithFallback("countdownTime_key", this, 2131952031)
        strDownCountModeTitle = StringResUtils.getStringWithFallback("countdownNum_key", this, 2131952030)
        roomSkip = RoomSkip()
        heartRateBind = SpHelper.getHrBind()
        // Without a bind the activity finishes before any setup runs.
        roomBind = (repository.localDataSource as SkipModeDataSourceImpl).queryBindByMac(macAddress)

        if (roomBind == null) {
            finish()
            return
        }
        speedManager.setDeviceS2(roomBind != null && roomBind!!.type == 19)
        speedManager.setOnCalculateSpeedListener {
            // The post keeps the speed text update on the main thread whichever thread the
            // listener fires on.
            Handler(Looper.getMainLooper()).post {
                findViewById<TextView>(R.id.tv_skip_speed_value).text = speedManager.getnCurrentSpeed().toString()
            }
        }
        when (entryType) {
            7 -> {
                // Entry 7 replaces the new RoomSkip with the one passed in, counters included,
                // which a resumed session keeps.
                skipMode = intent.getIntExtra("INTENT_SKIP_MODE", 0)
                roomSkip = intent.getParcelableExtra<RoomSkip>("SKIP_DATA")!!

            }
            8 -> {
                run {
                    // Entry 8 keeps a fresh RoomSkip and copies only mode and setting.
                    val skip = intent.getParcelableExtra<RoomSkip>("SKIP_DATA")!!
                    roomSkip.mode = skip.mode
                    roomSkip.setting = skip.setting
                    isDirectStart = true
                    skipMode = roomSkip.mode

                }
            }
            9 -> {
                isMetalChallenge = true
                isDirectStart = true
                canReceiveData = true

                currentMetal = intent.getParcelableExtra<RoomMetal>("Metal")

                // Cloned before handleChallengeResult can replace currentMetal.
                originalMetal = currentMetal!!.clone()
                skipMode = 0

                isSpecialMetal = currentMetal!!.type == 5 || currentMetal!!.type == 6
                // The first condition picks the mode: a time limit wins and becomes seconds in
                // timing mode, else a count limit becomes count mode, else free mode. E.g.
                // limit_time 0 and limit_count 200 gives mode 2, setting 200, and the count shows
                // 200.
                if (currentMetal != null && currentMetal!!.conditions != null && currentMetal!!.conditions.size > 0) {
                    val condition = currentMetal!!.conditions[0] as MetalCondition
                    if (condition.limit_time > 0) {
                        skipMode = 1
                        roomSkip.mode = skipMode
                        roomSkip.setting = condition.limit_time
                        metalMode = skipMode
                        metalLimit = condition.limit_time
                    } else if (condition.limit_time <= 0 && condition.limit_count > 0) {
                        skipMode = 2
                        roomSkip.mode = skipMode
                        roomSkip.setting = condition.limit_count
                        metalMode = skipMode
                        metalLimit = condition.limit_count
                    }
                }


                // Medal titles replace all three mode titles.
                loadMedalTitles()

                findViewById<TextView>(R.id.tv_skip_count_value).text = if (roomSkip.mode == 2) roomSkip.setting.toString() else "0"
                showTimeValue(if (roomSkip.mode == 1) roomSkip.setting else 0)
            }
        }
        setupSkipView()
        // Medal entries and fresh direct starts go to ready-go; a resumed direct start repaints,
        // plays the start cue and music, and accepts data at once; otherwise data is blocked and
        // free mode goes to ready-go while timed or count modes show the picker first.
        if (isMetalChallenge) {
            startReadyGoChallenge()
        } else if (isDirectStart) {
            if (isResumedSkip) {
                applySkipMode(roomSkip)
                playStartVoice()
                playMusicIfEnabled()

            } else {
                LogHelper.logInfo(u(), "去跳转")
                startReadyGoChallenge()
            }
        } else {
            canReceiveData = false

            if (skipMode != 0) {
                pickerView!!.show()
            } else {
                LogHelper.logInfo(u(), "去跳转")
                startReadyGoChallenge()
            }
        }

    }


    /**
     * Set only for medal entries, from the first condition.
     */
    var metalMode: Int = 0
    var metalLimit: Int = 0
    /**
     * True only for entry 9; turns on checkMedalChallenge in onMeasureData.
     */
    private var isMetalChallenge = false

    /**
     * Cancels the heart blank, stops music, unhooks device callbacks and broadcasts not-running;
     * disposing timerDisposable keeps a pending wait from calling finish afterwards, and
     * speedManager is destroyed.
     */
    override fun onDestroy() {
        LogHelper.logInfo(u(), "onDestroy")
        removeHeartCallbacks()
        sendSkipEvent()
        unbindDeviceCallbacks()
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
        countDownTimer?.cancel()
        timerDisposable?.dispose()
        speedManager.destroy()
        isDirectStart = false
        canReceiveData = true
        isMetalChallenge = false
        isResumedSkip = false
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }

        super.onDestroy()

    }

    // 显示选择器
    private inner class PickerRunable : Runnable {
        /**
         * Posted from the Timer in onActivityResult via runOnUiThread.
         */
        override fun run() {
            pickerView!!.show()
        }
    }

    override fun x(): Int {
        return layoutId
    }

    /**
     * Pending final-record wait from scheduleUploadAndFinish.
     */
    private var timerDisposable: Disposable? = null

    /**
     * Also decides whether back and the back icon show the exit dialog or stop and finish at once.
     */
    private var isConnected = false // 手环蓝牙是否连接状态
    /**
     * Passes currentMetal, null outside medal entries; the 889 result in onActivityResult starts
     * the rope.
     */
    fun startReadyGoChallenge() {
        val intent = Intent(this@SkipModeNewActivity, ReadyGoChallengeActivity::class.java)
        intent.putExtra("Metal", currentMetal)
        startActivityForResult(intent, 889)
    }

    /**
     * Set in onCreate from translated strings; medal entries overwrite all three through
     * loadMedalTitles.
     */
    private lateinit var strFreeModeTitle: String
    private lateinit var strDownTimeModeTitle: String
    private lateinit var strDownCountModeTitle: String

    /**
     * Needs at least two strings: the first is the title for every mode, and a non-empty second
     * one shows a subtitle and limits the title to one line, otherwise the title may use two.
     */
    fun loadMedalTitles() {
        val metalTitles = medalManager.getTitleMedalSkip2(currentMetal)
        strFreeModeTitle = metalTitles[0]
        strDownCountModeTitle = strFreeModeTitle
        strDownTimeModeTitle = strFreeModeTitle

        findViewById<AppCompatTextView>(R.id.tv_title).text = strFreeModeTitle
        if (!TextUtils.isEmpty(metalTitles[1])) {
            findViewById<AppCompatTextView>(R.id.tv_title_second).visibility = View.VISIBLE
            findViewById<AppCompatTextView>(R.id.tv_title_second).text = metalTitles[1]
            findViewById<AppCompatTextView>(R.id.tv_title).maxLines = 1
        } else {
            findViewById<AppCompatTextView>(R.id.tv_title_second).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tv_title).maxLines = 2
        }
    }

    /**
     * Timing mode: the custom item (type 3) opens SkipModeCustomActivity and returns; any other
     * child sets seconds and saves its type. Count mode does the same with type 4 and jump counts.
     * Then data is blocked and ready-go opens. Cancel finishes, and the back key can't close the
     * picker.
     */
    fun setupPicker() {
        mutableMode = SkipUtils.getSkipModeList(this, skipMode)
        mutableMid = SkipUtils.copyGroupChildren(mutableMode.toMutableList())
        pickerOptions = ViewHelper.createPickerOptions(this)
        pickerOptions!!.optionsSelectListener = OnOptionsSelectListener { options1, options2, _, _, _, _ ->
            LogHelper.logInfo(u(), "options1 $options1 options2 $options2")
            if (skipMode == 1) {
                showCalories(0.0, 0.0, true)
                if (mutableMode[options1].child[options2].type == 3) {
                    val intent = Intent(this, SkipModeCustomActivity::class.java)
                    intent.putExtra("type", 0)
                    startActivityForResult(intent, 29)
                    return@OnOptionsSelectListener
                }
                setTimeSetting(options2)
                showTimeValue(roomSkip.setting)
                findViewById<TextView>(R.id.tv_skip_count_value).text = "0"
                SpHelper.putInt("SP_TIME_DOWN_SELECT_TYPE", mutableMode[options1].child[options2].type)
            } else if (skipMode == 2) {
                showCalories(0.0, 0.0, true)
                if (mutableMode[options1].child[options2].type == 4) {
                    val intent = Intent(this, SkipModeCustomActivity::class.java)
                    intent.putExtra("type", 1)
                    startActivityForResult(intent, 30)
                    return@OnOptionsSelectListener
                }
                setCountSetting(options2)
                findViewById<TextView>(R.id.tv_skip_count_value).text = roomSkip.setting.toString()
                SpHelper.putInt("SP_COUNT_DOWN_SELECT_TYPE", mutableMode[options1].child[options2].type)
            }
            canReceiveData = false
            startReadyGoChallenge()
        }
        pickerOptions!!.cancelable = false
        pickerOptions!!.textContentCancel = StringResUtils.getStringWithFallback("cancel", this, 2131951856)
        pickerOptions!!.cancelListener = View.OnClickListener { finish() }
        pickerView = OptionsPickerView(pickerOptions)
        pickerView!!.setKeyBackCancelable(false)
        // Column 0 starts on the first entry, column 1 on the index findModeIndex gives for
        // skipMode.
        pickerView!!.setSelectOptions(0, SkipUtils.findModeIndex(skipMode, mutableMode.toMutableList()))
        pickerView!!.setPicker(mutableMode, mutableMid)
    }

    /**
     * Registers for records, connect state, BLE state and heart values; unbindDeviceCallbacks
     * removes all four.
     */
    private fun bindDeviceCallbacks() {
        val manager = SkipDeviceManager.getInstance()
        manager.addSkipDataDelegate(this)
        manager.addConnectStateDelegate(this)
        manager.addBleStateDelegate(this)
        manager.addBleHrDelegate(deviceStateListener)
    }

    fun setupVoiceSettings() {
        // A clone, so iv_right toggles on the shared params leave this copy alone until the next
        // reload; playedVoiceCount is recomputed so intervals already passed, as in a resumed
        // session, are not announced again.
        voiceBCSettingParams = BaseApplication.getInstance().getVoiceParams().clone()
        updatePlayedCount()
        findViewById<AppCompatImageView>(R.id.iv_right)
            .setImageResource(if (voiceBCSettingParams!!.isOpenTotal) 2131689601 else 2131689600)
    }

    /**
     * InitialIntent is sent first, then each upload pushed into uploadSubject.
     */
    fun createActionObservable(): Observable<SkipModeIntent> {
        return Observable.mergeArray<SkipModeIntent>(uploadSubject).startWith(SkipModeIntent.InitialIntent)
    }

    /**
     * The count gap takes precedence over the duration gap. With gap 20 and playedVoiceCount 2, 39
     * jumps gives 1 (no cue) and 40 gives 2 (cue); with neither gap on it returns false.
     */
    fun shouldPlayIntervalVoice(): Boolean {
        LogHelper.logInfo(
            u(),
            "roomSkip.skip_count：" + roomSkip.skip_count + "voiceBCSettingParams!!.durationGapSecond :" +
                    voiceBCSettingParams!!.durationGapSecond + "nPlayFlay:" + playedVoiceCount
        )
        if (voiceBCSettingParams!!.isTimesGapOpen) {
            return roomSkip.skip_count / voiceBCSettingParams!!.timesGapTimes >= playedVoiceCount
        }
        if (voiceBCSettingParams!!.isDurationGapOpen) {
            if (roomSkip.elapsed_time / voiceBCSettingParams!!.durationGapSecond >= playedVoiceCount) {
                return true
            }
        }
        return false
    }


}
