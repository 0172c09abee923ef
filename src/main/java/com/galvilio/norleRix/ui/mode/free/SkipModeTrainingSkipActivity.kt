/*
 * Runs one round of a connected-rope training and decides what comes after it. onCreate starts the
 * round, or the count-down first, and registers skipDataListener. Each live record from the
 * matching rope goes to onRecord, which updates TrainingManager and the counters, asks the rope to
 * stop when the manager says the round or training is over, and passes the final record to
 * endRound. endRound either opens the rest screen, or builds the total record and sends it to the
 * view model; render then turns the upload result into navigateToDetail and exitTraining.
 */
package com.galvilio.norleRix.ui.mode.free

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.widget.ContentLoadingProgressBar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentActivity
import app.audio.SoundManager2
import app.device.listener.DeviceDataListener
import app.device.listener.SkipDeviceManager
import app.theme.ThemeManager
import app.training.text.TrainTextProvider
import cn.galvilio.icdevicemanager.model.device.ICDevice
import com.afollestad.materialdialogs.MaterialDialog
import com.blankj.utilcode.util.ActivityUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.music.MusicInfo
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.ui.mode.ReadyGoActivity
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.utils.CalcUtil
import com.galvilio.norleRix.utils.DialogHelper
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ViewHelper
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.galvilio.norleRix.utils.toJson3
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.qmuiteam.qmui.kotlin.onClick
import com.uber.autodispose.AutoDispose
import devicedata.SkipRecord
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import org.greenrobot.eventbus.EventBus

/**
 * One round of an interval or fixed training with a connected rope ("mac"), the round's target
 * from TrainingManager: by time (951) or by count (753). The rope stops at the target and sends
 * its final record; a round that TrainingManager ends earlier (EMOM's time, the whole training's
 * target) is stopped from here. Then the round is kept and either the rest screen opens, or, when
 * the training is done or the user stops, the whole training is uploaded and its detail opens.
 * As on a broadcast rope (SkipBCTrainingSkipActivity), the first round starts after the count-down
 * (ReadyGoActivity) when one is set, a round after a rest at once, with the same voice and music events.
 */
class SkipModeTrainingSkipActivity : BaseNoSwipeActivity<SkipModeIntent, SkipModeViewState>() {
    lateinit var mViewModel: SkipModeViewModel
    private lateinit var trainingManager: TrainingManager
    private var mac = ""
    /**
     * Set by the stop dialog, so that endRound treats the next final record as the end of the
     * whole training rather than of one round.
     */
    private var stopRequested = false
    /**
     * Set once the final record arrives; from then on the listener drops every record, so a round
     * is never ended twice.
     */
    private var roundDone = false
    /**
     * The latest count of the running round. The stop dialog adds it to the kept totals to decide
     * whether anything was skipped.
     */
    private var liveCount = 0
    /**
     * The total record built by endRound for upload. It stays null until the training finishes,
     * and navigateToDetail does nothing while it is null.
     */
    private var result: RoomSkip? = null
    private var dialog: MaterialDialog? = null
    private lateinit var settingParams: VoiceBCSettingParams
    private val intentSubject = PublishSubject.create<SkipModeIntent.SkipDataIntentUpload>()

    private val skipDataListener = object : DeviceDataListener {
        override fun onHistoryData(iSDevice: ICDevice, skipData: SkipRecord) {}

        override fun onMeasureData(iSDevice: ICDevice, skipData: SkipRecord) {
            // Ignores other ropes and anything after the round's end. The handling runs on the UI
            // thread because onRecord writes to views.
            if (iSDevice.a() != mac || roundDone) return
            runOnUiThread { onRecord(iSDevice, skipData) }
        }
    }

    override fun x(): Int = R.layout.activity_skip_s2_training_skip

    override fun onCreate(savedInstanceState: Bundle?) {
        setTheme(ThemeManager.getThemeStyleRes())
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Marks a session as running; exitTraining posts false when the training is left.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))
        mac = intent.getStringExtra("mac")!!
        // The totals of the rounds done; a fixed training also takes this round's targets and rest.
        trainingManager = TrainingManager.getInstance().apply { recalculateProgress(true) }
        findViewById<View>(R.id.rl_rest).visibility = View.GONE
        findViewById<View>(R.id.rl_skip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).text = if (trainingManager.isFixedPlan())
            StringResUtils.getStringByKey(trainingManager.getFixedTrain().title_key)
        else StringResUtils.getStringWithFallback("skip_mode_training", this, 2131953255)
        findViewById<View>(R.id.iv_back).onClick { onBackPressed() }
        showFixedBar()
        showRound(0, 0)
        // The view states are tied to this screen's scope and disposed with it.
        mViewModel.states.`as`(AutoDispose.autoDisposable(scopeProvider)).subscribe(this::render)
        // The view model receives InitialIntent first, then each upload intent pushed into
        // intentSubject.
        mViewModel.processIntents(Observable.mergeArray<SkipModeIntent>(intentSubject).startWith(SkipModeIntent.InitialIntent))
        SkipDeviceManager.getManager().addSkipDataDelegate(skipDataListener)
        settingParams = BaseApplication.getInstance().getVoiceParams().clone()
        // Kept rounds mean this screen follows a rest, so the round starts and is announced at
        // once. For a first round, a set count-down runs ReadyGoActivity first; otherwise the
        // round starts now, the start is posted, and the announcement follows after one second.
        if (trainingManager.getRoomSkips().size > 0) {
            startRound()
            playRoundSound()
        } else if (settingParams.skipStartCountdown > 0) {
            startActivityForResult(Intent(this, ReadyGoActivity::class.java), 10086)
        } else {
            startRound()
            if (settingParams.isOpenTotal) EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCStart, -1))
            scheduleRoundSound(1000L)
        }
    }

    /** A fixed training shows its round in the bar, which opens the round list (as on the rest screen); otherwise neither shows. */
    private fun showFixedBar() {
        val drawer = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (!trainingManager.isFixedPlan()) {
            findViewById<View>(R.id.ll_fixed_bar).visibility = View.GONE
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
            return
        }
        // A zero-based index is shown 1-based: index 0 of 5 rounds reads 1/5.
        findViewById<TextView>(R.id.tv_fixed_round_detail).text = "${trainingManager.getRoundIndex() + 1}/${trainingManager.getRounds().size}"
        TrainTextProvider.getInstance().run {
            findViewById<TextView>(R.id.tv_fixed_speed_title).text = getRoundDescription(trainingManager)
            findViewById<TextView>(R.id.tv_fixed_speed_description).text = getRpmRangeText(trainingManager)
        }
        val llRight = findViewById<LinearLayoutCompat>(R.id.ll_right)
        ViewHelper.initFixedTrainingDrawer(logTag, drawer, findViewById(R.id.tv_train_list_title),
            findViewById(R.id.rcy_training_stage), llRight, trainingManager)
        findViewById<View>(R.id.ll_train_more).setOnClickListener { ViewHelper.toggleDrawer(drawer, llRight) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so any return from the count-down starts the round and
        // announces it with no delay.
        if (requestCode == Constants.GoToReadyActivityReqCode) {
            startRound()
            scheduleRoundSound(0L)
        }
    }

    private fun startRound() {
        playMusicInfo()
        // Sub mode 951 asks the rope for mode 1 with the time target; any other sub mode asks for
        // mode 2 with the count target.
        val byTime = trainingManager.getSubMode() == 951
        SkipDeviceManager.getManager().startSkip(mac, if (byTime) 1 else 2,
            if (byTime) trainingManager.getSubTimeTarget() else trainingManager.getSubCountTarget())
    }

    private fun playMusicInfo() {
        // Music plays only for fixed trainings with voice on, and only when the round's speed mode
        // maps to a non-empty file key.
        if (!trainingManager.isFixedPlan() || !settingParams.isOpenTotal) return
        val key = TrainTextProvider.getInstance().getBpmMusicFile(trainingManager.getCurrentRound().speed_mode)
        if (!TextUtils.isEmpty(key)) EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicPlayForce, MusicInfo(key, false)))
    }

    private fun scheduleRoundSound(delay: Long) {
        if (settingParams.isOpenTotal)
            // Posts to the main looper; with voice off nothing is scheduled.
            Handler(Looper.getMainLooper()).postDelayed({ playRoundSound() }, delay)
    }

    /** Rounds are announced 1-based; without voice only 711 is posted. */
    private fun playRoundSound() {
        if (!settingParams.isOpenTotal) return
        // The round number is the count of kept rounds plus one, so after 2 kept rounds it
        // announces round 3. The fixed event also carries the round's speed mode and skip count,
        // the plan mode and the time target.
        val round = trainingManager.getRoomSkips().size + 1
        EventBus.getDefault().post(when {
            !SoundManager2.isVoiceEnabled() -> MessageEvent(Constants.EventVoiceBCContinueStart, -1)
            trainingManager.isFixedPlan() -> MessageEvent(Constants.EventVoiceBCContinueFixedStart, SoundPlayParams(round, trainingManager.getCurrentRound().speed_mode,
                trainingManager.getCurrentRound().skip_count).apply {
                nFixedTrainMode = trainingManager.getPlanMode()
                nSkipTime = trainingManager.getSubTimeTarget()
            })
            else -> MessageEvent(Constants.EventVoiceBCContinueCustomStart, SoundPlayParams(round, 0))
        })
    }

    private fun onRecord(device: ICDevice, record: SkipRecord) {
        val live = RoomSkip().apply { skip_count = record.skipCount; elapsed_time = record.elapsedTime }
        liveCount = live.skip_count
        // The manager gets this round's live count; the kept totals change only in endRound.
        trainingManager.updateSkipCount(live.skip_count)
        showRound(live.skip_count, live.elapsed_time)
        // A stabilized record is the rope's final one and ends the round. Otherwise stopSkip only
        // asks the rope to stop, and the round ends when that final record comes back through the
        // branch above.
        if (record.isStabilized) {
            endRound(SkipUtils.createSkipRecord(SpHelper.getCommunicationSubType(), device, record))
        } else if (trainingManager.shouldEndSubRound(live) || trainingManager.shouldFinish(live)) {
            SkipDeviceManager.getManager().stopSkip(mac)
        }
    }

    /** The round's final record: kept, then the rest screen or, at the end, the upload. */
    private fun endRound(skip: RoomSkip) {
        // Both steps come first, so that no further record reaches onRecord while the screen moves
        // on.
        roundDone = true
        SkipDeviceManager.getManager().removeSkipDataDelegate(skipDataListener)
        // Whether the training is finished is decided on this record before it is added to the
        // kept rounds.
        val finished = stopRequested || trainingManager.shouldFinish(skip)
        trainingManager.addSkip(skip)
        // Totals only: the round index moves on when the next round's screen opens, so the rest is this round's.
        trainingManager.recalculateProgress(false)
        if (!finished) {
            // Not finished: the rest screen takes over with the same mac, and this screen closes
            // without releasing the manager.
            SkipModeTrainingConnectRestActivity.launch(this,
                Intent(this, SkipModeTrainingConnectRestActivity::class.java).putExtra("mac", mac))
            finish()
            return
        }
        // The total record gets the user, the main id and the rope's device id, then goes to the
        // view model for upload.
        result = trainingManager.buildTotalSkipData().apply {
            uid = SpHelper.getUid2()
            suid = SpHelper.getMainId()
            device_id = SpHelper.getDeviceIdByMac(mac)
        }
        intentSubject.onNext(SkipModeIntent.SkipDataIntentUpload(result!!))
    }

    private fun showRound(count: Int, seconds: Int) {
        val byTime = trainingManager.getSubMode() == 951
        // By time, the count rises and the time counts down from the target. By count, the count
        // counts down: a target of 100 after 30 skips shows 70, and the time rises.
        findViewById<TextView>(R.id.tv_single_count_value).text =
            (if (byTime) count else trainingManager.getSubCountTarget() - count).toString()
        findViewById<TextView>(R.id.tv_single_time_value).text =
            CalcUtil.secondDisplayFormat(if (byTime) trainingManager.getSubTimeTarget() - seconds else seconds)
        // The totals add the live round to what the kept rounds hold.
        findViewById<TextView>(R.id.tv_total_count_value).text = (trainingManager.getSkipCount() + count).toString()
        findViewById<TextView>(R.id.tv_total_time_value).text = CalcUtil.secondDisplayFormat(trainingManager.getElapsedTotal() + seconds)
        // The total target is a time under main mode 951, otherwise a count.
        findViewById<TextView>(R.id.tv_train_total_target).text = if (trainingManager.getMainMode() == 951)
            CalcUtil.secondDisplayFormat(trainingManager.getMainTimeTarget()) else trainingManager.getMainCountTarget().toString()
    }

    override fun render(state: SkipModeViewState) {
        // Both success and failure of the upload lead to the detail, so the result is shown even
        // when the upload fails.
        findViewById<ContentLoadingProgressBar>(R.id.pb_loading).visibility = if (state.isLoading) View.VISIBLE else View.GONE
        when (state.uiEvent) {
            is SkipModeViewState.SkipModeUiEvent.SkipDataUpSuccess,
            is SkipModeViewState.SkipModeUiEvent.SkipDataUpFail -> navigateToDetail()
            else -> {}
        }
    }

    private fun navigateToDetail() {
        val skip = result ?: return
        EventBus.getDefault().post(MessageEvent(Constants.EventUploadSuccess, -1))
        val intent = Intent(this, DetailVideoActivity::class.java)
        // The detail gets the record as JSON, plus the fixed training when there is one. Any
        // detail screen already open is closed first.
        intent.putExtra("intent_value_skip_data", SkipUtils.copyWithoutData(skip).toJson3())
        if (trainingManager.isFixedPlan()) intent.putExtra("intent_value_fixed_train", trainingManager.getFixedTrain())
        ActivityUtils.finishActivity(DetailVideoActivity::class.java)
        DetailVideoActivity.start(this, intent)
        exitTraining()
        // The end announcement carries the total count and the ext_data's total_time, or 0 when
        // that cannot be read.
        if (settingParams.isOpenTotal) EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCEndTraining, SoundPlayParams(0, skip.skip_count,
            GsonUtil.jsonToSkipExtData(skip.ext_data)?.total_time ?: 0, 0, 0)))
    }

    private fun exitTraining() {
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))
        // The manager is released only here, when the whole training is left.
        trainingManager.release()
        finish()
    }

    /** Stopping keeps what was skipped (the rope's final record ends the training); with none, it just leaves. */
    override fun onBackPressed() {
        DialogHelper.createInstance().setActivity(this)
            .showDialogWithTitle(dialog, StringResUtils.getTranslatedString(2131952025)) {
                stopRequested = true
                SkipDeviceManager.getManager().stopSkip(mac)
                if (trainingManager.getSkipCount() + liveCount <= 0) exitTraining()
            }
    }

    override fun onDestroy() {
        // The delegate is removed here too, for a screen closed before any final record. Music is
        // stopped only for fixed trainings, the only ones that start it.
        SkipDeviceManager.getManager().removeSkipDataDelegate(skipDataListener)
        if (trainingManager.isFixedPlan()) EventBus.getDefault().post(MessageEvent(Constants.EventVoiceMusicStop, -1))
        super.onDestroy()
    }

    companion object {
        fun launch(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }

        /**
         * Same as launch.
         */
        fun start(activity: FragmentActivity, intent: Intent) = launch(activity, intent)
    }
}
