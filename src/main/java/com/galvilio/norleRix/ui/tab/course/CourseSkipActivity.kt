/*
 * Runs a timed skipping-rope course screen. A Timer ticks every TICK_INTERVAL ms, maps the running
 * elapsedTime onto the stages held by CourseUiManager, and posts UI refreshes and stage media
 * (action video, music, voice) to the main thread. Jump-rope and heart-rate devices push data
 * through listeners registered with SkipDeviceManager: each stabilized jump record is added to the
 * course manager, and live records drive the speed, the shown totals and the voice prompts.
 * Finishing builds one combined record and sends it as an upload intent to SkipModeViewModel,
 * whose states come back through render, which closes the screen. onTick and jumpToStage share the
 * stage and time fields under the activity's lock, and the isPlaying, isSeeking and
 * isUploadAllowed flags gate the tick, the device data and the finish path.
 */
package com.galvilio.norleRix.ui.tab.course

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentActivity
import blur.BlurHelper
import org.greenrobot.eventbus.EventBus
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.SizeUtils
import com.github.dalnebex.mvi.base.view.activity.BaseNoSwipeActivity
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.Constants
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.entity.course.CourseStageInfo
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceImpl
import com.galvilio.norleRix.ui.mode.free.SkipModeIntent
import com.galvilio.norleRix.ui.mode.free.SkipModeRepository
import com.galvilio.norleRix.ui.mode.free.SkipModeViewModel
import com.galvilio.norleRix.ui.mode.free.SkipModeViewState
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.widget.course.CourseCycleProgressBar
import com.galvilio.norleRix.ui.widget.course.ICACourseCountdownView
import com.galvilio.norleRix.ui.widget.course.ICACourseEndingView
import com.galvilio.norleRix.ui.widget.course.ICACourseOpeningView
import com.galvilio.norleRix.ui.widget.course.ICMCourseSkipProgress
import com.galvilio.norleRix.ui.widget.course.ICMCourseSkipView
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.NetworkErrorHelper
import com.galvilio.norleRix.utils.ScreenUtils2
import com.galvilio.norleRix.utils.SkipUtils
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.ToolbarUtils
import com.galvilio.norleRix.utils.course.CourseFileManager
import com.galvilio.norleRix.utils.course.CourseResourceManager
import com.galvilio.norleRix.utils.course.CourseUiManager
import com.galvilio.norleRix.utils.skip_speed.SkipSpeedManager
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.QMUIRadiusImageView
import com.uber.autodispose.AutoDispose
import devicedata.SkipRecord
import app.device.listener.BleStateListener
import app.device.listener.DeviceConnectListener
import app.device.listener.DeviceDataListener
import app.device.listener.DeviceIntListener
import app.device.listener.SkipDeviceManager
import app.ui.CourseSkipActionDialog
import app.ui.CourseSkipFaqDialog
import app.ui.SeekBarDialog
import app.typeface.FontHolder
import app.codec.HrManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.internal.CustomAdapt
import app.audio.MusicPlayer
import app.audio.SoundPlayer

/**
 * Implements CustomAdapt so AutoSize scales this screen by width, using the design size from
 * getSizeInDp. The type arguments tie it to the SkipModeIntent / SkipModeViewState flow that
 * render handles.
 */
class CourseSkipActivity : BaseNoSwipeActivity<SkipModeIntent, SkipModeViewState>(), CustomAdapt {

    /**
     * lateinit and never assigned in this class, so it must be set before onCreate reaches the
     * states subscription, or that access throws.
     */
    lateinit var mViewModel: SkipModeViewModel
    /**
     * Carries only upload intents. intentsObservable merges it after the InitialIntent, and
     * uploadSkipData is the only caller of onNext.
     */
    private val actionSubject: PublishSubject<SkipModeIntent.SkipDataIntentUpload> = PublishSubject.create()

    /**
     * While true the tick task does nothing, so the course clock freezes from the start of a
     * seek-bar drag until jumpToStage finds a stage and clears it.
     */
    private var isSeeking = false //拖动不去更新seekbar
    /**
     * True means paused: togglePlayback pauses music and video when it flips to true, the tick
     * task skips every tick while it is true, and the play icon swaps image.
     */
    private var isPlaying = false //play 播放暂停
    /**
     * While set, showControls makes only rl_control visible and keeps the toolbar and the inner
     * controls hidden.
     */
    private var isLocked = false //锁
    /**
     * Remembered so that a tap on rl_click can toggle between showing and hiding the controls.
     */
    private var isControlsShown = false //控制栏是否显示
    /**
     * The three dialogs are created on first use and reused afterwards; onDestroy dismisses each
     * one and sets it back to null.
     */
    private var volumeDialog: SeekBarDialog? = null
    private var loadingDialog: CourseSkipFaqDialog? = null
    private var exitDialog: CourseSkipActionDialog? = null

    /**
     * Must be assigned before onCreate calls queryBindByMac, and its localDataSource must be a
     * SkipModeDataSourceImpl, or the cast throws.
     */
    lateinit var repository: SkipModeRepository
    private var courseInfo: CourseInfo? = null

    // 绑定设备
    private var deviceBind: RoomBind? = null
    /**
     * Heart-rate binding read from SpHelper. When it is null, heart-rate connection changes are
     * ignored and initViews shows -1 for the heart rate.
     */
    private var bind: RoomBind? = null
    /**
     * Turns true only when a skip record for deviceMac arrives, and false when that device
     * disconnects or Bluetooth powers off. onSkipFinish waits for a final record only while it is
     * true.
     */
    private var isConnected = false

    // 实时速度
    private var speed = 0
    /**
     * Plays the course audio and the per-action music; its volume comes from courseUiManager and
     * the second slider of the volume dialog.
     */
    private lateinit var playUtil3: MusicPlayer
    /**
     * Separate player for the action-introduction voice, so its volume (the volume field) is set
     * independently of the music.
     */
    private lateinit var playUtil3Sound: MusicPlayer

    /**
     * Voice volume, persisted per language and posted on the EventBus each time it changes.
     */
    private var volume = 100

    // ---------------- 计时相关 ----------------
    private var elapsedTime = 0L //实际播放时间
    /**
     * Advances only in "skipping" and "opening" stages. It is written to the seek bar as progress,
     * whose max is getSkipTotalTime, so getStageIndexAt reads this time back from the bar.
     */
    private var stageTime = 0L

    /**
     * start only forwards the caller's Intent. The caller must put a CourseInfo under
     * "INTENT_VALUE_COURSE" for onCreate to read.
     */
    companion object Launcher {
        fun start(activity: FragmentActivity, intent: Intent) {
            activity.startActivity(intent)
        }
    }

    // 布局资源
    override fun x(): Int = 2131558463

    /**
     * Order matters here. Swipe is disabled before super.onCreate. View-model states are
     * subscribed before intents are fed. The course is set before the session starts and before
     * the views read its totals. The tick starts only after the listeners are registered.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        LogHelper.logInfo(logTag, "onCreate()")

        setSwipeEnabled(false)

        super.onCreate(savedInstanceState)

        //设置数据
        if (intent != null && intent.extras != null) {
            // The course extra is required, because initViews dereferences courseInfo with !!.
            courseInfo = intent.extras!!.getSerializable("INTENT_VALUE_COURSE") as CourseInfo
        }

        val toolbar: Toolbar = findViewById(R.id.toolbar_course)
        ToolbarUtils.setupToolbar(this, toolbar)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        mViewModel.states.`as`(
            AutoDispose.autoDisposable(this.scopeProvider)
        ).subscribe(this::render)

        mViewModel.processIntents(intentsObservable())

        // Announces that a skip session is running; onDestroy posts the matching false.
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, true))

// ===================== 初始化运行时数据 =====================

        //课程管理器
        courseUiManager.setCourse(courseInfo)
        // setCourse must run first so that startSession and every later getter work on this
        // course.
        courseUiManager.startSession()

        if (courseUiManager.isBackground()) {
            EventBus.getDefault().post(MessageEvent(7077, -1))
        }

        // The value is stored per language. When nothing is stored, the default is 100 if
        // isBackground() is true and 0 otherwise.
        volume = SpHelper.getIntWithDefault(
            "SP_COURSE_SKIP_VOLUME_BC" + SpHelper.getLanguage(),
            if (courseUiManager.isBackground()) 100 else 0
        )
        EventBus.getDefault().post(MessageEvent(719, volume))

        // Two players let the music and the voice play at the same time with separate volumes.
        playUtil3 = MusicPlayer(this)//音乐
        playUtil3Sound = MusicPlayer(this)//音效

        // 绑定设备

        hrValue = SpHelper.getCommunicationSubType()
        // Every device listener compares against this MAC, and startSkip and stopSkip target it.
        deviceMac = SpHelper.getBindMac()

        // Looked up by MAC in the local data source. initSpeedManager reads its type, so it is
        // loaded before that call.
        deviceBind =
            (repository.localDataSource as SkipModeDataSourceImpl).queryBindByMac(deviceMac)

        bind = SpHelper.getHrBind()

        // 获取基础配置参数

        voiceBCSettingParams = BaseApplication.getInstance().getVoiceParams().clone()

        // 初始化 UI
        initSpeedManager()//第一步，功能初始化
        // initViews reads bind, courseInfo and courseUiManager totals, so it runs after the data
        // set-up above.
        initViews()//第二步，UI初始化

        //注册监听器
        registerListeners()

        // Starts the clock from zero. The first tick also starts the course music when
        // isBackground() is false.
        startTick()
        // Controls start hidden; a tap on rl_click shows them.
        hideControls()

        // Asks SkipDeviceManager to start a skip on deviceMac with a fresh RoomSkip whose mode is
        // 0.
        sendInitialSkip()//初始化数据
    }

    /**
     * Wires every control. The seek bar and the previous, next and rest-jump buttons all turn the
     * seek-bar progress into a stage index with getStageIndexAt, then move through jumpToStage.
     */
    private fun initViews() {
        findViewById<QMUIRadiusImageView>(R.id.back).onClick {
            onBackPressed()
        }
        //播放结束界面
        findViewById<ICACourseEndingView>(R.id.view_course_ending)
            .setOnCloseClickListener {
                onSkipFinish()
            }

        onConnectChanged(BaseApplication.getInstance().isInitialized)
        // Passes selectedIndex when a heart-rate binding exists, and -1 otherwise.
        setRoundHr(if (bind != null) BaseApplication.getInstance().selectedIndex else -1)
        //计时
        FontHolder.applyDinExp(
            findViewById<TextView>(R.id.tv_skip_current_time),
            findViewById<TextView>(R.id.tv_rest_current_time)
        )
        findViewById<CourseCycleProgressBar>(R.id.pb_cycle).setColorCycle(
            ColorUtils.getColor(2131099850)
        )
        findViewById<CourseCycleProgressBar>(R.id.pb_rest_cycle).setColorCycle(-1)

        //title
        findViewById<QMUIAlphaTextView>(R.id.tv_course_top_bar_title).text =
            courseTitleHelper.getDescription(courseInfo!!.code_key)
        findViewById<TextView>(R.id.tv_rest_title).text =
            StringResUtils.getTranslatedString(2131953451)
        findViewById<TextView>(R.id.tv_rest_jump).text =
            StringResUtils.getTranslatedString(2131952257)
        findViewById<TextView>(R.id.tv_rest_next).text =
            StringResUtils.getTranslatedString(2131952256)

        // The bar's range is the total skip time, matching stageTime, which each refresh writes as
        // progress.
        findViewById<ICMCourseSkipProgress>(R.id.icm_course_skip_progress).max =
            courseUiManager.getSkipTotalTime()
        findViewById<ICMCourseSkipProgress>(R.id.icm_course_skip_progress).setStageProgress(
            courseUiManager.getStageTimes()
        )
        findViewById<ICMCourseSkipProgress>(R.id.icm_course_skip_progress).setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                }

                // Cancels the auto-hide so the controls stay up while dragging, and freezes the
                // tick through isSeeking.
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    LogHelper.logInfo(logTag, "onStartTrackingTouch")
                    isSeeking = true
                    cancelHideControlsTask()
                }

                // The drop position is mapped to a stage, and the course jumps to that stage's
                // start rather than to the exact dragged time. The hide timer restarts.
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    LogHelper.logInfo(logTag, "onStopTrackingTouch")
                    resetHideControlsTimer()
                    isSeeking = true
                    val stageIndex = courseUiManager.getStageIndexAt(
                        findViewById<ICMCourseSkipProgress>(R.id.icm_course_skip_progress).progress
                    )
                    jumpToStage(stageIndex)
                }
            })

        findViewById<RelativeLayout>(R.id.rl_click).onClick {
            if (isControlsShown) {
                hideControls()
            } else {
                showControls()
            }
        }
        // Pausing here opens the exit dialog. Tapping while already paused resumes instead,
        // because togglePlayback flips isPlaying.
        findViewById<ImageView>(R.id.iv_course_skip_progress_play).onClick {
            togglePlayback(false)
            if (isPlaying) {
                showExitDialog()
            }
        }

        // Goes one stage back from the stage under the current progress. When getRoundStage
        // returns nothing for that index, jumpToStage changes nothing.
        findViewById<ImageView>(R.id.iv_course_skip_progress_previous).onClick {
            val stageIndex = courseUiManager.getStageIndexAt(
                findViewById<ICMCourseSkipProgress>(R.id.icm_course_skip_progress).progress
            )
            jumpToStage(stageIndex - 1)
            resetHideControlsTimer()

        }
        findViewById<ImageView>(R.id.iv_course_skip_progress_next).onClick {
            val stageIndex = courseUiManager.getStageIndexAt(
                findViewById<ICMCourseSkipProgress>(R.id.icm_course_skip_progress).progress
            )
            jumpToStage(stageIndex + 1)
            resetHideControlsTimer()
        }

        // Each tap flips the lock and swaps the icon. Locking hides all controls; unlocking shows
        // them again.
        findViewById<ImageView>(R.id.iv_course_lock_control).onClick {
            isLocked = !isLocked
            findViewById<ImageView>(R.id.iv_course_lock_control).setImageResource(if (isLocked) 2131689765 else 2131689772)

            if (isLocked) {
                hideControls()
            } else {
                showControls()
            }
        }
        findViewById<ImageView>(R.id.iv_course_volume).onClick {
            showVolumeDialog()
        }
        // Playback is paused before the FAQ dialog opens; the dialog's dismiss listener resumes
        // it.
        findViewById<ImageView>(R.id.iv_course_faq).onClick {
            togglePlayback(false)
            initCourseDialog()
        }

        // Jumps to the stage index that getStageIndexAt gives for the current progress.
        findViewById<ImageView>(R.id.iv_rest_jump).onClick {
            val stageIndex = courseUiManager.getStageIndexAt(
                findViewById<ICMCourseSkipProgress>(R.id.icm_course_skip_progress).progress
            )
            jumpToStage(stageIndex)
        }

        findViewById<RelativeLayout>(R.id.rl_control_inside).onClick {
            showControls()
        }

    }

    /**
     * The first back press pauses and shows the exit dialog, or resumes if the course was already
     * paused. A back press while that dialog is showing goes to the default handling.
     */
    override fun onBackPressed() {
        if (exitDialog == null || !exitDialog!!.isShowing) {
            togglePlayback(false)
            if (isPlaying) {
                showExitDialog()
            }
        } else {
            super.onBackPressed()
        }

    }

    /**
     * initAutoSize runs before the first dialog is built, so the dialog uses this screen's
     * density. On dismiss, only the music is resumed in opening, rest and ending stages, because
     * playStageMedia2 keeps the video paused there. The action button finishes the course.
     */
    private fun showExitDialog() {
        if (exitDialog == null) {
            initAutoSize()
            exitDialog = CourseSkipActionDialog(this)
        }
        exitDialog!!.setDismissListener {
            togglePlayback(
                courseUiManager.isOpening(courseStageInfo)
                        || courseUiManager.isRest(courseStageInfo)
                        || courseUiManager.isEnding(courseStageInfo)
            )
        }
        exitDialog!!.setActionListener {
            onSkipFinish()

        }
        // Without a current stage or course the dialog is not shown, and playback stays paused.
        if (courseStageInfo != null && courseInfo != null) {
            exitDialog!!.showCourseStep(courseStageInfo!!.getnPositionAction(), courseInfo)
        }

    }

    /**
     * Same pattern as showExitDialog: the dialog is built once, and dismissing it resumes only the
     * music in opening, rest and ending stages.
     */
    private fun initCourseDialog() {
        if (loadingDialog == null) {
            initAutoSize()
            loadingDialog = CourseSkipFaqDialog(this)
        }
        loadingDialog!!.setDismissListener {
            togglePlayback(
                courseUiManager.isOpening(courseStageInfo)
                        || courseUiManager.isRest(courseStageInfo)
                        || courseUiManager.isEnding(courseStageInfo)
            )
        }
        if (courseStageInfo != null && courseInfo != null) {
            loadingDialog!!.showCourseStep(courseStageInfo!!.getnPositionAction(), courseInfo)
        }
    }

    /**
     * Does nothing while finishing, while a final record is awaited, or once an upload has begun.
     * With more than 10 elapsed seconds or any counted jumps the record is uploaded; otherwise the
     * screen closes with no record. For example, 5 s in with no jumps leads to finish().
     */
    private fun onSkipFinish() {
        if (isFinishing || isSkipDataPending || !isUploadAllowed) return
        if (courseUiManager.getElapsedSeconds() > 10
            ||
            courseUiManager.getTotalRecord(roomSkip).skip_count > 0
        ) {
            // A live record with jumps from a connected device means a set is still open. stopSkip
            // asks for the final record, which the data listener uploads; uploadSkipDataDelay2
            // uploads anyway after BaseApplication.timeout ms if none arrives.
            if (roomSkip != null && roomSkip!!.skip_count > 0 && isConnected) {

                isSkipDataPending = true
                scheduleShowOrHide(true)
                SkipDeviceManager.getManager().stopSkip(deviceMac)
                uploadSkipDataDelay2()
                return
            }

            uploadSkipData()
        } else {
            finish()
        }
    }

    /**
     * The first slider sets and saves the voice volume. The second sets the music volume on the
     * player and on courseUiManager, where startMusic and playActionMusic read it.
     */
    private fun showVolumeDialog() {
        if (volumeDialog == null) {
            initAutoSize()
            volumeDialog = SeekBarDialog(this, courseUiManager.isBackground())

        }
        volumeDialog!!.setProgress(volume, playUtil3.getVolume())
        volumeDialog!!.setSecondListener { value ->

            playUtil3.setVolume(value)

            courseUiManager.setVolume(value)
        }
        volumeDialog!!.setFirstListener { value ->
            onSkipSlide(value)
        }
        volumeDialog!!.show()
    }

    /**
     * Saves under the same per-language key that onCreate reads, so the next course starts at this
     * volume.
     */
    private fun onSkipSlide(value: Int) {
        volume = value

        playUtil3Sound.setVolume(volume)

        SpHelper.putInt(
            "SP_COURSE_SKIP_VOLUME_BC" + SpHelper.getLanguage(),
            volume
        )
        EventBus.getDefault().post(MessageEvent(719, volume))

    }

    //-------------------------------------- 功能初始化开始 ---------------------------------------

    // 课程资源工具类（流程编号 / 音乐 / 视频等）
    private val courseTitleHelper = CourseResourceManager.getInstance()
    /**
     * All three helpers are singletons. courseDataHelper resolves audio, video and wav paths;
     * courseUiManager holds the stage timeline, the added records and the music volume.
     */
    private val courseDataHelper =
        CourseFileManager.getInstance()
    private val courseUiManager =
        CourseUiManager.getInstance()

    // 当前所在阶段（Opening / Skipping / Rest / Ending）
    private var courseStageInfo: CourseStageInfo? = null

    // 当前正在播放的 ActionKey（避免重复加载同一动作的视频/音乐）
    private var currentActionKey = ""

    /**
     * mainHandler carries UI refreshes, the finish call and loading toggles, and onDestroy clears
     * all of it. uiHandler carries only the auto-hide task, so clearing it never drops a refresh.
     */
    private var mainHandler = Handler(Looper.getMainLooper())
    private var uiHandler = Handler(Looper.getMainLooper())

    /** 定时刷新定时器 */
    private var tickTimer: Timer? = null
    /**
     * Tick period in ms. Both clocks advance by it, so stage boundaries are detected to within 100
     * ms.
     */
    private val TICK_INTERVAL = 100L
    private var tickTask: TimerTask? = null

    // ---------------- Speed 系统相关 ----------------
    private var speedManager = SkipSpeedManager.getInstance(true)//速度管理器
    private var deviceMac = ""

    /**
     * Holds only the delayed heart-rate reset, so cancelResetHr can clear everything on it.
     */
    private val delayHandler = Handler(Looper.getMainLooper())
    // ---------------- 课程相关 ----------------

    private var roomSkip: RoomSkip? = RoomSkip()

    /**
     * Set from SpHelper in onCreate and passed to SkipUtils.createSkipRecord with every record.
     */
    private var hrValue = 0

    /**
     * Threshold for the next voice prompt, counted in gap units. It starts at 0, so the first
     * eligible record prompts; updatePlayRounds moves it on.
     */
    private var playFlag = 0
    /**
     * A clone of the app's voice settings taken in onCreate. The voice methods dereference it with
     * !!, so they need onCreate to have set it.
     */
    private var voiceBCSettingParams: VoiceBCSettingParams? = null

    /**
     * 是否等待设备返回最终跳绳数据后上传
     */
    private var isSkipDataPending = false

    /**
     * Fallback timer from uploadSkipDataDelay2. It is disposed when the final record arrives and
     * in onDestroy.
     */
    private var uploadDisposable: Disposable? = null//上传定时器
    /**
     * The record last sent for upload; openDetailVideo hands it on after a successful upload.
     */
    private var lastRoomSkip: RoomSkip? = null

    /**
     * Rebuilt for each new action video; it is null before the first video and after release.
     */
    private var mediaPlayer: SoundPlayer? = null
    /**
     * Cleared by uploadSkipData. After that, device data, heart-rate values and onSkipFinish are
     * all ignored.
     */
    private var isUploadAllowed = true

    /**
     * Collects heart-rate samples and interruptions for the session; uploadSkipData passes it to
     * buildSkipRecord.
     */
    private val userDataManager = HrManager.getInstance().loadUserProfile().reset()

    /**
     * Each heart-rate value is stored for the record and shown on screen, until the upload begins.
     */
    private val deviceSkipListener: DeviceIntListener = object : DeviceIntListener {
        override fun onDeviceIntValue(
            icDevice: ICDevice,
            value: Int
        ) {
            if (!isUploadAllowed) return
            userDataManager.addHr(value)
            setRoundHr(value)
        }

    }

    /**
     * Matches by MAC against the jump device and the heart-rate binding, which are checked
     * separately. For the jump device, a connect only calls onConnectChanged, and isConnected
     * turns true with the next data record. A disconnect marks an interruption for the speed
     * calculation.
     */
    private val connectStateListener: DeviceConnectListener =
        object : DeviceConnectListener {
            override fun onConnectStateChanged(
                device: ICDevice,
                connectState: ICConstant.ICDeviceConnectState
            ) {
                if (device.macAddr == deviceMac) {
                    if (connectState === ICConstant.ICDeviceConnectState.ICDeviceConnectStateConnected) {
                        onConnectChanged(true)
                    } else {
                        isConnected = false

                        onConnectChanged(false)
                        speedManager.addInterruptEmpty()
                    }
                }
                // For the heart-rate device, a disconnect records an interruption and shows -1.
                // Any other state shows 0 and restarts the 10 s reset.
                if (bind != null && device.macAddr == bind?.mac) {
                    if (connectState === ICConstant.ICDeviceConnectState.ICDeviceConnectStateDisconnected) {
                        LogHelper.logInfo(
                            logTag,
                            "onDMConnectState BLE Interrupt Disconnected MAC:${bind?.mac}"
                        )
                        userDataManager.addInterruptEmpty2()
                        setRoundHr(-1)
                        handleHeartRateState(-1)
                    } else {
                        setRoundHr(0)
                        handleHeartRateState(0)
                    }
                }
            }
        }

    /**
     * Bluetooth power-off is treated as a disconnect of both devices; other Bluetooth states are
     * ignored.
     */
    private val bleStateListener = object : BleStateListener {
        override fun onBleStateChanged(bleState: ICConstant.ICBleState) {
            if (bleState == ICConstant.ICBleState.ICBleStatePoweredOff) {
                isConnected = false

                onConnectChanged(false)
                speedManager.addInterruptEmpty()

                if (bind != null) {
                    LogHelper.logInfo(
                        logTag,
                        "onDMBleState BLE Interrupt ICBleStatePoweredOff MAC:${bind?.mac}"
                    )
                    userDataManager.addInterruptEmpty2()
                    setRoundHr(-1)
                    handleHeartRateState(-1)

                }
            }

        }

    }

    /**
     * Takes jump records only for deviceMac and only while upload is allowed. Interrupt-mode
     * records and stabilized records with no jumps are dropped. Live records update the speed, the
     * shown totals and the voice prompts; a stabilized record closes the current set.
     */
    private val skipDataListener = object : DeviceDataListener {
        override fun onMeasureData(
            device: ICDevice,
            skipData: SkipRecord
        ) {
            if (!TextUtils.isEmpty(device.macAddr) && isUploadAllowed && deviceMac == device.getMacAddr()) {
                if (SkipUtils.isInterruptMode(skipData)) {
                    return
                }
                if (skipData.skipCount <= 0 && skipData.isStabilized) {
                    LogHelper.logInfo(logTag, "p1.skip_count <= 0 ")
                    return
                }

                isConnected = true

                LogHelper.logInfo(logTag, "onReceiveSkipData ${skipData.isStabilized} 数量 ${skipData.skipCount}")

                //插入记录到Speed管理器

                speedManager.refreshSkipCount(
                    false,
                    skipData.skipCount,
                    if (skipData.isStabilized) 0 else skipData.elapsedTime
                )

                // Replaced on every record, so roomSkip holds only the device's current set. The
                // shown totals come from courseUiManager.getTotalRecord(roomSkip).
                roomSkip = SkipUtils.createSkipRecord(hrValue, device, skipData)

                updateSkipView()

                // Stabilized zero-count records already returned above, so the else branch runs
                // only for a stabilized record with jumps. A clone is stored so that resetting
                // roomSkip leaves the stored set intact, and the fallback timer is dropped because
                // this is the final record.
                if (!skipData.isStabilized || skipData.skipCount <= 0) {
                    playVoiceAlert()
                } else {

                    uploadDisposable?.dispose()
                    courseUiManager.addSkip(roomSkip!!.clone())
                    roomSkip = RoomSkip()

                    // When onSkipFinish is waiting, this final record triggers the upload right
                    // away.
                    if (isSkipDataPending) {
                        uploadSkipData()
                    }
                }
            }
        }

        override fun onHistoryData(device: ICDevice, skipData: SkipRecord) {
        }
    }

//-------------------------------------- 功能实现开始 ---------------------------------------

    private fun cancelResetHr() {
        // Clears every callback on delayHandler, which holds only the heart-rate reset.
        delayHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Stops further ticks; startTick calls this before creating a new Timer.
     */
    private fun stopTimers() {
        // 停止阶段推进定时器
        tickTimer?.cancel()
        tickTask?.cancel()
    }

    // ==========================================================
    // 用户交互逻辑（Play / Mode / 手动跳转）
    // ==========================================================

    /**
     * 重置自动隐藏控件的倒计时
     */
    private fun resetHideControlsTimer() {
        // Any earlier hide is removed first so only one is pending. The controls hide 3 s after
        // the last interaction.
        cancelHideControlsTask()
        uiHandler.postDelayed({ hideControls() }, 3000)
    }

    /**
     * Resets the heart-rate display to 0 after 10 s, replacing any reset that is already pending.
     */
    private fun scheduleHideControls() {
        cancelResetHr()
        delayHandler.postDelayed({ setRoundHr(0) }, 10_000)
    }

    /**
     * A non-negative reading restarts the 10 s reset. -1 cancels it, so the -1 display stays.
     */
    private fun handleHeartRateState(hr: Int) {
        if (hr >= 0) scheduleHideControls() else cancelResetHr()
    }

    /**
     * Needs the uploaded record. It sends a copy without its data, as JSON, to
     * DetailVideoActivity.
     */
    private fun openDetailVideo() {
        if (lastRoomSkip == null) return
        val intent = Intent(this, DetailVideoActivity::class.java)
        intent.putExtra(
            "intent_value_skip_data",
            JsonModel.toJson3(SkipUtils.copyWithoutData(lastRoomSkip!!))
        )
        DetailVideoActivity.start(this, intent)
    }

    private fun sendInitialSkip() {
        val initialSkip = RoomSkip()
        initialSkip.mode = 0
        SkipDeviceManager.getManager().startSkipWithRoomSkip(deviceMac, initialSkip)
    }

    // ==========================================================
    // UI 显示 / 隐藏控制
    // ==========================================================

    private fun showControls() {
        // With the lock on, only the outer layout shows. The auto-hide timer restarts in both
        // cases.
        isControlsShown = true
        findViewById<RelativeLayout>(R.id.rl_control).visibility = View.VISIBLE
        if (!isLocked) {
            findViewById<Toolbar>(R.id.toolbar_course).visibility = View.VISIBLE
            findViewById<RelativeLayout>(R.id.rl_control_inside).visibility = View.VISIBLE
        }
        resetHideControlsTimer()
    }

    private fun hideControls() {
        isControlsShown = false
        findViewById<Toolbar>(R.id.toolbar_course).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_control).visibility = View.GONE
        findViewById<RelativeLayout>(R.id.rl_control_inside).visibility = View.GONE
    }

    // ==========================================================
    // 阶段推进
    // ==========================================================

    /**
     * 跳转到指定课程阶段
     *
     * 会同步：
     * - 阶段实例
     * - elapsedTime / stageTime
     * - 音频 seek
     */
    @Synchronized
    private fun jumpToStage(nPosition: Int) {
        // Clears any countdown or ending view left from the previous stage before switching.
        findViewById<ICACourseCountdownView>(R.id.view_course_count_down).stopCountdown()
        findViewById<ICACourseEndingView>(R.id.view_course_ending).hide()

        // Synchronized with onTick, so a tick never reads half-updated stage and time fields. When
        // getRoundStage returns null nothing changes, and isSeeking keeps its value.
        val stageInfo = courseUiManager.getRoundStage(nPosition)
        if (stageInfo != null) {
            courseStageInfo = stageInfo

            LogHelper.logInfo(logTag, "jumpToRound() nPosition:$nPosition $courseStageInfo")

            elapsedTime = courseUiManager.getDurationUpTo(courseStageInfo) // 回到本阶段起点
            stageTime = courseUiManager.getSkipRestDurationUpTo(courseStageInfo) // 回到本阶段起点

            // Music is only sought for times after 0, and not when isBackground() is true, where
            // per-action music plays instead.
            if (elapsedTime > 0 && !courseUiManager.isBackground()) {
                playUtil3.seekTo(elapsedTime)
            }
            // Passing true replays the stage media and voice for the new stage.
            scheduleUiRefresh(true)

            isSeeking = false
        }
    }

    /**
     * 播放课程音乐
     */
    private fun startMusic() {
        // Course-wide music; startMusicPlayback runs once it is prepared.
        playUtil3.setUri(courseDataHelper.getAudioFilePath(courseInfo))
        playUtil3.setPreparedListener {
            startMusicPlayback()
        }
        playUtil3.setVolume(courseUiManager.getVolume())
        playUtil3.play()
    }

    /**
     * 音乐准备完成后记录其时长
     */
    private fun startMusicPlayback() {
        // Adds the ending stage from the music's duration, so the timeline's end depends on the
        // audio being prepared.
        courseUiManager.addEndStage(playUtil3.getDuration2())
    }

    /**
     * 播放动作对应的背景音乐，路径未变时不重复加载
     */
    private fun playActionMusic(strActionKey: String) {
        // Empty keys are ignored, and reloading is skipped when the resolved path equals the
        // current source.
        if (TextUtils.isEmpty(strActionKey)) return
        val musicPath = courseDataHelper.getResolvedAudioPath(courseTitleHelper.getMusicKey(strActionKey))
        if (!TextUtils.isEmpty(musicPath) && musicPath == playUtil3.getUri()) {
            return
        }
        playUtil3.setSource(musicPath, true)
        playUtil3.setVolume(courseUiManager.getVolume())
        playUtil3.play()
    }

    /**
     * 播放动作介绍语音
     */
    private fun playIntroduceSound() {
        // Uses the voice volume, not the music volume.
        playUtil3Sound.setUri(
            courseDataHelper.getActionWavPath(courseInfo, courseUiManager.getActionInfo(courseStageInfo))
        )
        playUtil3Sound.setVolume(volume)
        playUtil3Sound.play()
    }

    // ---------------- 跳绳数据处理 ----------------

    private fun initSpeedManager() {
        // Fetched again after the field initializer, then configured. Speed results come back
        // through postSpeedCalc.
        speedManager = SkipSpeedManager.getInstance(true)
        // The bound device's type decides the setDeviceS2 flag; with no binding the flag is false.
        speedManager.setDeviceS2(deviceBind != null && deviceBind!!.type == 19)
        speedManager.setOnCalculateSpeedListener { postSpeedCalc() }
    }

    /**
     * Reads the latest speed and redraws the jump numbers with it.
     */
    private fun applySpeed() {
        speed = speedManager.getnCurrentSpeed()
        updateSkipView()
    }

    /**
     * Moves the redraw onto the main looper, since views may only be touched there.
     */
    private fun postSpeedCalc() {
        Handler(Looper.getMainLooper()).post { applySpeed() }
    }

    // ---------------- 播放控制 ----------------

    private fun startTick() {
        // Both clocks reset to 0 before scheduling, so the first tick starts the music and looks
        // up the first stage. Ticks run on the Timer's own thread every TICK_INTERVAL ms; while
        // paused or seeking they return without advancing time.
        stopTimers()
        stageTime = 0L
        elapsedTime = 0L
        tickTimer = Timer()
        tickTask = object : TimerTask() {
            override fun run() {
                if (isSeeking || isPlaying) {
                    return
                }
                onTick()
            }
        }
        tickTimer!!.schedule(tickTask, 0L, TICK_INTERVAL)
    }

    /**
     * 课程计时，每 TICK_INTERVAL 毫秒推进一次
     *
     * 所有 UI / Phase / Skip 都基于该时间
     */
    @Synchronized
    private fun onTick() {
        // Each tick either refreshes within the current stage, or, once elapsedTime leaves it,
        // finds the stage at that time and snaps both clocks to it. For a stage with start 20000
        // and duration 10000, a tick at 30000 makes getStageAt(30000) pick the next stage. No
        // stage means the course is over: ticks stop and the finish runs on the main thread.
        if (elapsedTime == 0L && !courseUiManager.isBackground()) {
            startMusic()
        }
        val stage = courseStageInfo
        if (stage != null && elapsedTime >= stage.start_time
            && elapsedTime < stage.start_time + stage.duration
        ) {
            scheduleUiRefresh(false)
        } else {
            courseStageInfo = courseUiManager.getStageAt(elapsedTime)
            if (courseStageInfo != null) {
                elapsedTime = courseUiManager.getDurationUpTo(courseStageInfo)
                stageTime = courseUiManager.getSkipRestDurationUpTo(courseStageInfo)
                scheduleUiRefresh(true)
            } else {
                stopTimers()
                mainHandler.post {
                    releaseMediaPlayer()
                    onSkipFinish()
                }
            }
        }

        // Time advances after the refresh is posted. Rest and other stages do not move stageTime,
        // so they do not move the seek bar.
        elapsedTime += TICK_INTERVAL
        if (courseStageInfo != null) {
            if ("skipping" == courseStageInfo!!.name || "opening" == courseStageInfo!!.name) {
                stageTime += TICK_INTERVAL
            }
        }
    }

//-------------------------------------- 功能实现结束 ---------------------------------------

//-------------------------------------- UI开始 ---------------------------------------

    // ---------------- UI 调度 ----------------

    /**
     * 在主线程刷新 UI
     */
    private fun scheduleUiRefresh(isChangeStage: Boolean) {
        if (courseStageInfo == null) return
        // onTick runs on the Timer's background thread, and views may only be touched on the main
        // thread, so the refresh is posted to the main looper. The course may run out before it
        // runs, so the stage is checked again there, under onTick's lock.
        mainHandler.post { synchronized(this) { if (courseStageInfo != null) refreshUi2(isChangeStage) } }
    }

    /**
     * On a stage change, media and voice start before the views update. Each update method hides
     * its own view when the stage is not its kind.
     */
    private fun refreshUi2(isChangeStage: Boolean) {
        if (isChangeStage) {
            LogHelper.logInfo(logTag, "refreshUi() isChangeStage current course stage:$courseStageInfo")
            playStageMedia2()
            playVoiceNormal()
        }
        findViewById<ICMCourseSkipProgress>(R.id.icm_course_skip_progress).progress =
            stageTime.toInt()

        updateOpeningView()//开场页面
        updateCountdown()//倒计时
        updateSkipInfo()//课程跳绳阶段
        updateRestView()//休息阶段
        updateEndingView()

    }

    /**
     * 后台课程时播放阶段语音（动作介绍 / 休息）
     */
    private fun playVoiceNormal() {
        // Acts only when isBackground() is true. Action-intro stages play the introduction; rest
        // stages post a "Rest" prompt with the stage length in seconds, so 30000 ms gives 30.
        if (courseStageInfo != null && courseUiManager.isBackground()) {
            if (courseUiManager.isActionIntro(courseStageInfo)) {
                LogHelper.logInfo(logTag, "playBCNormalLanguage isStageActionIntroduce")
                playIntroduceSound()
                return
            }
            if (courseUiManager.isRest(courseStageInfo)) {
                LogHelper.logInfo(logTag, "playBCNormalLanguage isStageRest")
                val params = SoundPlayParams("Rest", courseStageInfo!!.duration / 1000)
                EventBus.getDefault().post(MessageEvent(720, params))
            }
        }
    }

    // ---------------- 播放控制 ----------------

    private fun togglePlayback(isJustVoice: Boolean) {
        // The flag flips first; if no video player exists yet, nothing else changes. isJustVoice
        // leaves the video alone, for the stages where playStageMedia2 keeps it paused.
        isPlaying = !isPlaying
        if (playUtil3 == null) {

            return
        }
        if (mediaPlayer == null) {
            return
        }
        if (isPlaying) {
            playUtil3.pause()
            if (!isJustVoice) {
                mediaPlayer?.pause()
            }
        } else {
            playUtil3.resume()
            if (!isJustVoice) {
                mediaPlayer?.play()
            }
        }

        (findViewById<ImageView>(R.id.iv_course_skip_progress_play)).setImageResource(if (isPlaying) 2131689769 else 2131689768)
    }

    /**
     * Starts the video only if it is not already playing; does nothing when no player exists.
     */
    private fun resumeVideo() {
        mediaPlayer?.run {
            if (!isPlaying) {
                play()
            }
        }
    }

    /**
     * Pauses the video only if it is playing; does nothing when no player exists.
     */
    private fun pauseVideo() {
        mediaPlayer?.run {
            if (isPlaying) {
                pause()
            }
        }
    }

    /**
     * 播放动作视频
     *
     * 特点：
     * - 强制重建 SoundPlayer
     * - 准备完成后隐藏封面图
     */
    private fun playActionVideo(strActionKey: String, isRest: Boolean) {
        // The previous player is released and a new SoundPlayer is built for every action video,
        // shown zoomed and without controls. isRest is carried through to onVideoReady to add the
        // blurred background.
        if (TextUtils.isEmpty(strActionKey)) return
        releaseMediaPlayer()
        findViewById<PlayerView>(R.id.se_player_view).requestFocus()

        findViewById<PlayerView>(R.id.se_player_view).hideController()
        findViewById<PlayerView>(R.id.se_player_view).useController = false

        findViewById<PlayerView>(R.id.se_player_view).resizeMode =
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM
        mediaPlayer =
            SoundPlayer(this).apply {

                setSource(courseDataHelper.getActionVideoPath(courseInfo, strActionKey), true)

                setPrepareListener {
                    onVideoReady(isRest)
                }
            }

        findViewById<PlayerView>(R.id.se_player_view).player = (mediaPlayer!!.player)
        mediaPlayer!!.load(isPlaying || isRest)

    }

    /**
     * Hides the cover image once the video is ready. For opening and rest stages the blur is made
     * here, so it is taken from the new video.
     */
    private fun onVideoReady(isRest: Boolean) {
        findViewById<AppCompatImageView>(R.id.iv_pic).visibility = View.GONE
        if (isRest) {
            loadBlurBackground()
        }
    }

    // ==========================================================
    // 倒计时渲染 / 隐藏
    // ==========================================================

    /**
     * 动作介绍阶段剩余约 4 秒时启动倒计时
     */
    private fun updateCountdown() {

        // Starts the countdown when about 4 s of an action-intro stage remain. For example, with
        // start 20000, duration 10000 and elapsedTime 26000, the remaining time is 4000, diff is 0
        // and the countdown starts.
        if (courseUiManager.isActionIntro(courseStageInfo)) {
            val elapsedTime = elapsedTime - courseStageInfo!!.start_time
            // 获取当前已播放时长（毫秒）
            val currentPositionMs = elapsedTime.toInt()
            // 计算距离阶段结束还有多久
            val remainingTime = courseStageInfo!!.duration - currentPositionMs

            // 触发倒计时的剩余时间，允许 100ms 的定时器误差
            val triggerTime = 4000L

            val diff = kotlin.math.abs(remainingTime - triggerTime)
            if (diff <= 100) {
                findViewById<ICACourseCountdownView>(R.id.view_course_count_down).startCountdown(
                    courseUiManager.isBackground()
                )
            }

        }
    }

    // ==========================================================
    // 课程阶段 UI
    // ==========================================================

    // 连接状态变化（蓝牙 / 心率设备）
    private fun onConnectChanged(isConnect: Boolean) {
    }

    /**
     * In an ending stage this hides the skip info and shows the ending view; for other stages it
     * hides nothing.
     */
    private fun updateEndingView() {
        if (!courseUiManager.isEnding(courseStageInfo)) {
            return
        }
        findViewById<RelativeLayout>(R.id.rl_skip).visibility = View.GONE
        (findViewById<ICACourseEndingView>(R.id.view_course_ending)).show()
    }

    /**
     * Positive heart rates get a 20 dp end margin; 0 and -1 get 40 dp.
     */
    private fun setRoundHr(value: Int) {
        findViewById<ICMCourseSkipView>(R.id.view_skip_view).setHrData(value)
        (findViewById<ICMCourseSkipView>(R.id.view_skip_view).layoutParams as RelativeLayout.LayoutParams).marginEnd =
            SizeUtils.dp2px(if (value > 0) 20f else 40f)
    }

    /**
     * Always goes through mainHandler, so the loading dialog changes on the main thread.
     */
    private fun scheduleShowOrHide(isShow: Boolean) {

        mainHandler.post { if (isShow) showLoading() else hideLoading() }
    }

    /**
     * The view's jump button moves the course to stage index 1.
     */
    private fun updateOpeningView() {
        if (!courseUiManager.isOpening(courseStageInfo)) {
            findViewById<ICACourseOpeningView>(R.id.view_course_opening).visibility = View.GONE
            return
        }
        (findViewById<ICACourseOpeningView>(R.id.view_course_opening)).visibility = View.VISIBLE
        (findViewById<ICACourseOpeningView>(R.id.view_course_opening)).setData(
            courseInfo
        )
        (findViewById<ICACourseOpeningView>(R.id.view_course_opening)).setOnClickListenerJump {
            jumpToStage(1)
        }
    }

    /**
     * Shown only for rest stages that have action info, which is displayed as the next skip.
     * Example: duration 30000, 12000 ms in, gives a 40% ring, 18 s left and a header of 30 plus
     * the unit. The round text uses getnPositionAction() without adding 1.
     */
    private fun updateRestView() {
        val actionInfo = courseUiManager.getActionInfo(courseStageInfo)
        if (actionInfo == null || !courseUiManager.isRest(courseStageInfo)) {
            (findViewById<RelativeLayout>(R.id.rl_rest)).visibility = View.GONE
            return
        }
        findViewById<RelativeLayout>(R.id.rl_rest).visibility = View.VISIBLE

        // 当前已播放时长（毫秒）
        val currentPositionMs =
            if (!courseUiManager.isRest(courseStageInfo)) {
                0L
            } else {
                elapsedTime - courseStageInfo!!.start_time
            }

        val progress = if (currentPositionMs > 0L) {
            currentPositionMs
        } else {
            0L
        }

        // 更新进度条（0 ~ 100）
        val progress2 = if (!courseUiManager.isRest(courseStageInfo)) {
            0.0f
        } else {
            progress.toFloat() / (courseStageInfo!!.duration) * 100
        }
        findViewById<CourseCycleProgressBar>(R.id.pb_rest_cycle).setProgressSync(progress2)

        // 更新剩余秒数
        findViewById<TextView>(R.id.tv_rest_current_time).text =
            (((courseStageInfo!!.duration) - progress) / 1000).toString()

        findViewById<TextView>(R.id.tv_rest_round_num).text =
            "${(courseStageInfo!!.getnPositionAction())}/${courseInfo!!.skip_video_steps.size}"
        findViewById<TextView>(R.id.tv_rest_time).text =
            "${(courseStageInfo!!.duration) / 1000}${StringResUtils.getTranslatedString(2131953279)}"
        findViewById<TextView>(R.id.tv_rest_next_skip).text =
            "${
                courseTitleHelper.getName(actionInfo.name)
            }" + " ${actionInfo.skip_time}${StringResUtils.getTranslatedString(2131953279)}"
    }

    /**
     * Shows the jump view once the total passes 2 jumps, and never hides it here. Totals come from
     * getTotalRecord with the live roomSkip; speed is the last value set by applySpeed.
     */
    private fun updateSkipView() {
        if (roomSkip != null) {
            val totalRecord = courseUiManager.getTotalRecord(roomSkip)
            if (totalRecord.skip_count > 2) {
                findViewById<ICMCourseSkipView>(R.id.view_skip_view).visibility = View.VISIBLE
            }
            findViewById<ICMCourseSkipView>(R.id.view_skip_view).updateValues(
                totalRecord.skip_count, speed, totalRecord.calories_burned
            )
        }
    }

    /**
     * Example: skip_time 30 s and 12500 ms into a skipping stage gives a 41.7% ring, 17 s left in
     * whole seconds, and timePlay 12. In other stages with action info, progress is 0 and the full
     * skip_time shows. Knee or twist actions show getSegmentDuration values instead.
     */
    private fun updateSkipInfo() {
        val actionInfo =
            courseUiManager.getActionInfo(courseStageInfo) ?: run {
                (findViewById<RelativeLayout>(R.id.rl_skip)).visibility = View.GONE
                return
            }

        (findViewById<RelativeLayout>(R.id.rl_skip)).visibility = View.VISIBLE

        // 当前已播放时长（毫秒）
        val currentPositionMs = if (!courseUiManager.isSkipping(courseStageInfo)) {
            0L
        } else {
            elapsedTime - courseStageInfo!!.start_time
        }

        val progress = if (currentPositionMs > 0L) {
            currentPositionMs
        } else {
            0L
        }

        // 更新进度条（0 ~ 100）
        val progress2 = if (courseUiManager.isSkipping(courseStageInfo)) {
            progress.toFloat() / (actionInfo.skip_time * 1000) * 100
        } else {
            0.0f
        }
        findViewById<CourseCycleProgressBar>(R.id.pb_cycle).setProgressSync(progress2)

        val isTwist = courseTitleHelper.isKneeOrTwistAction(actionInfo.name)

        // 更新剩余秒数
        val timeLeft = (actionInfo.skip_time * 1000 - progress) / 1000
        val timePlay = (progress / 1000).toInt()
        // play_time keeps the largest whole seconds reached, so a jump back to the stage start
        // does not lower it.
        if (timePlay > actionInfo.play_time) {
            LogHelper.logInfo(logTag, "refreshSkipInfo() timePlay:$timePlay play_time:${actionInfo.play_time}")
            actionInfo.play_time = timePlay
        }
        findViewById<TextView>(R.id.tv_skip_current_time).text = ((if (isTwist) {
            courseTitleHelper.getSegmentDuration(
                actionInfo.name,
                timeLeft
            )
        } else {
            timeLeft
        }).toString())

        // 更新当前组数
        findViewById<TextView>(R.id.tv_skip_round_num).text =
            "${(courseStageInfo!!.getnPositionAction() + 1)}/${courseInfo!!.skip_video_steps.size}"

        // 更新当前动作名称
        findViewById<TextView>(R.id.tv_skip_action_name).text =
            courseTitleHelper.getName(actionInfo.name)

        // 更新动作设置时间
        (findViewById<TextView>(R.id.tv_skip_time)).text = (if (isTwist) {
            courseTitleHelper.getSegmentDuration(actionInfo.name, actionInfo.skip_time.toLong())
                .toString() + StringResUtils.getTranslatedString(2131953380)
        } else {
            actionInfo.skip_time.toString() + StringResUtils.getTranslatedString(2131953279)
        }).toString()

    }

    /**
     * AutoSize design width in dp: 850 on large screens and 700 otherwise.
     */
    override fun getSizeInDp(): Float {
        return if (ScreenUtils2.isLargeScreen(this)) {
            850.0f
        } else {
            700.0f
        }
    }

    override fun isBaseOnWidth(): Boolean {
        return true
    }

    /**
     * Also applies this screen's custom density, which dialogs created afterwards pick up.
     */
    override fun initAutoSize() {

        super.initAutoSize()
        AutoSizeCompat.autoConvertDensityOfCustomAdapt(resources, this)
    }

    // 语音播报开关，当前始终开启
    private fun isVoiceEnabled(): Boolean {

        return true
    }

    /**
     * Listeners are removed first so no device callback reaches views being released. The timer
     * stops and main-thread posts are cleared before the players are released. The last events
     * post volume 100 on the volume event and report that the session ended.
     */
    override fun onDestroy() {
        LogHelper.logInfo(logTag, "onDestroy()")

        findViewById<ICACourseCountdownView>(R.id.view_course_count_down).stopCountdown()
        (findViewById<ICACourseEndingView>(R.id.view_course_ending)).hide()
        unregisterListeners()

        stopTimers()
        mainHandler.removeCallbacksAndMessages(null)
        uploadDisposable?.dispose()
        releaseMediaPlayer()
        playUtil3.release()
        playUtil3Sound.release()

        volumeDialog?.dismiss()
        volumeDialog = null

        exitDialog?.dismiss()
        exitDialog = null
        loadingDialog?.dismiss()
        loadingDialog = null

        findViewById<ICACourseEndingView>(R.id.view_course_ending)?.releaseLoader()

        EventBus.getDefault().post(MessageEvent(719, 100))
        EventBus.getDefault().post(MessageEvent(Constants.EventRefreshVoiceBCSetting, -1))
        EventBus.getDefault().post(MessageEvent(Constants.EventSkipModelRunning, false))

        super.onDestroy()
    }

    /**
     * The field is set to null, so later calls do nothing until a new player is built.
     */
    private fun releaseMediaPlayer() {
        mediaPlayer?.run {
            release()
        }
        mediaPlayer = null
    }

    /**
     * Removes the same four listeners that registerListeners adds.
     */
    private fun unregisterListeners() {
        SkipDeviceManager.getManager().removeBleHrDelegate(deviceSkipListener)

        SkipDeviceManager.getManager().removeBleStateDelegate(bleStateListener)
        SkipDeviceManager.getManager().removeConnectStateDelegate(connectStateListener)
        SkipDeviceManager.getManager().removeSkipDataDelegate(skipDataListener)
    }

    /**
     * Adds the four listeners; unregisterListeners removes the same ones in onDestroy.
     */
    private fun registerListeners() {
        SkipDeviceManager.getManager().addConnectStateDelegate(connectStateListener)
        SkipDeviceManager.getManager().addBleStateDelegate(bleStateListener)

        SkipDeviceManager.getManager().addSkipDataDelegate(skipDataListener)
        SkipDeviceManager.getManager().addBleHrDelegate(deviceSkipListener)
    }

    /**
     * Clears everything on uiHandler, which holds only the pending auto-hide.
     */
    private fun cancelHideControlsTask() {
        uiHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Shows loading and blocks further data and finishing. It then folds the live record's count
     * into the speed manager, builds the combined record and emits it; render receives the result.
     * Requires roomSkip to be non-null.
     */
    private fun uploadSkipData() {

        scheduleShowOrHide(true)

        isUploadAllowed = false

        speedManager.refreshSkipCount(true, roomSkip!!.skip_count)

        lastRoomSkip = courseUiManager.buildSkipRecord(courseInfo, speedManager, userDataManager)
        actionSubject.onNext(SkipModeIntent.SkipDataIntentUpload(lastRoomSkip!!))

    }

    /**
     * Fallback: after BaseApplication.timeout ms on the io scheduler, it uploads on the main
     * thread with whatever records exist. A final record in skipDataListener disposes this timer
     * first.
     */
    private fun uploadSkipDataDelay2() {
        LogHelper.logInfo(logTag, "uploadSkipDataDelay()")
        uploadDisposable =
            Observable.timer(
                BaseApplication.timeout,
                TimeUnit.MILLISECONDS
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    LogHelper.logInfo(logTag, "uploadSkipDataDelay() false")
                    uploadSkipData()
                }
    }

    /**
     * Runs only for opening or rest stages. The old background is cleared first, then the player
     * view is blurred once it is laid out.
     */
    private fun loadBlurBackground() {
        if (!courseUiManager.isOpening(courseStageInfo) && !courseUiManager.isRest(courseStageInfo)) {
            return
        }

        (findViewById<ICACourseOpeningView>(R.id.view_course_opening)).setViewBackground(null)
        (findViewById<ImageView>(R.id.iv_rest_bg)).visibility = View.GONE

        BlurHelper.getInstance().blurWhenLaidOut(
            findViewById<PlayerView>(R.id.se_player_view),
            findViewById<RelativeLayout>(R.id.rl_main)
        ) {
            applyBackgroundBitmap(
                it
            )
        }
    }

    /**
     * Checks the stage again because the callback can arrive after the stage has changed; for
     * other stages the bitmap is dropped.
     */
    private fun applyBackgroundBitmap(bm: Bitmap?) {
        if (courseUiManager.isOpening(courseStageInfo)) {
            (findViewById<ICACourseOpeningView>(R.id.view_course_opening)).setViewBackground(bm)
        } else if (courseUiManager.isRest(courseStageInfo)) {
            findViewById<ImageView>(R.id.iv_rest_bg).setImageBitmap(bm)
            (findViewById<ImageView>(R.id.iv_rest_bg)).visibility = View.VISIBLE
        }
    }

    /**
     * Moves the threshold one gap past the current value: with timesGapTimes 20 and 45 jumps,
     * playFlag becomes 3. When both gaps are on, the count gap wins because it is set last.
     */
    private fun updatePlayRounds(roomSkip: RoomSkip) {
        if (voiceBCSettingParams!!.isMiddleOpen) {
            if (voiceBCSettingParams!!.isDurationGapOpen) {
                playFlag = (roomSkip.elapsed_time / voiceBCSettingParams!!.durationGapSecond).toInt() + 1
            }
            if (voiceBCSettingParams!!.isTimesGapOpen) {
                playFlag = (roomSkip.skip_count / voiceBCSettingParams!!.timesGapTimes) + 1
            }
        }

    }

    /**
     * Runs for live records. With a gap of 20 and 45 jumps: 45/20 = 2 ≥ 0 passes, playFlag becomes
     * 3, and 40 is posted as the count to announce; the next prompt comes at 60. Count gaps of 50
     * or more, or no count gap, post the full count and time instead.
     */
    private fun playVoiceAlert() {//中间的语音提示
        if (!isVoiceEnabled()) {
            return
        }
        if (!voiceBCSettingParams!!.isOpenTotal) {
            return
        }
        if (voiceBCSettingParams!!.isMiddleOpen) {
            val roomSkipUi = courseUiManager.getTotalRecord(roomSkip)
            if (shouldPlayVoice(roomSkipUi)) {
                updatePlayRounds(roomSkipUi)

                val timeTotal = roomSkipUi.elapsed_time
                val countTotal = roomSkipUi.skip_count
                if (countTotal > 0) {//按照次数

                    if (voiceBCSettingParams!!.isTimesGapOpen && voiceBCSettingParams!!.timesGapTimes < 50) {

                        val temp =
                            (countTotal / voiceBCSettingParams!!.timesGapTimes) * voiceBCSettingParams!!.timesGapTimes

                        EventBus.getDefault().post(MessageEvent(Constants.EventVoiceBCPlayCountNumber, temp))
                    } else {

                        EventBus.getDefault()
                            .post(
                                MessageEvent(
                                    703,
                                    SoundPlayParams(0, countTotal, timeTotal, 0, 0)
                                )
                            )
                    }

                }
            }
        }

    }

    /**
     * The count gap takes precedence. With it off, elapsed time divided by durationGapSecond is
     * compared; with both gaps off, no prompt plays.
     */
    private fun shouldPlayVoice(roomSkip: RoomSkip): Boolean {
        LogHelper.logInfo(logTag, "roomSkip.skip_count：${roomSkip.skip_count}voiceBCSettingParams!!.durationGapSecond :${voiceBCSettingParams!!.durationGapSecond}nPlayFlay:$playFlag")

        if (voiceBCSettingParams!!.isTimesGapOpen) {
            return roomSkip.skip_count / voiceBCSettingParams!!.timesGapTimes >= playFlag
        }
        return voiceBCSettingParams!!.isDurationGapOpen && roomSkip.elapsed_time / voiceBCSettingParams!!.durationGapSecond >= playFlag
    }

    /**
     * Loads a new video, and music when isBackground() is true, only when the action name differs
     * from currentActionKey, so stages sharing an action keep playing. Intro and skipping stages
     * resume the video; opening, rest and ending stages pause it. The blur is redone only for a
     * reused video, since onVideoReady handles new ones.
     */
    private fun playStageMedia2() {
        if (courseStageInfo == null) {
            return
        }

        val isNeedVideo = courseStageInfo!!.action_name != currentActionKey

        if (isNeedVideo) {
            LogHelper.logInfo(logTag, "playStageMedia() change media:" + courseStageInfo!!.action_name)

            playActionVideo(
                courseStageInfo!!.action_name,
                courseUiManager.isOpening(courseStageInfo) || courseUiManager.isRest(courseStageInfo)
            )

            if (courseUiManager.isBackground()) {
                playActionMusic(courseStageInfo!!.action_name)
            }
            currentActionKey = courseStageInfo!!.action_name
        }

        if (courseUiManager.isActionIntro(courseStageInfo) || courseUiManager.isSkipping(courseStageInfo)) {
            // 介绍与跳绳阶段继续播放
            resumeVideo()
        } else if (courseUiManager.isOpening(courseStageInfo) || courseUiManager.isRest(
                courseStageInfo
            ) || courseUiManager.isEnding(courseStageInfo)
        ) {
            // 其余阶段暂停；新视频在准备完成后再做模糊背景
            pauseVideo()
            if (!isNeedVideo) {
                loadBlurBackground()
            }
        }
    }

    /**
     * The stream starts with InitialIntent, followed by the upload intents from actionSubject.
     */
    private fun intentsObservable(): Observable<SkipModeIntent> {
        return Observable.mergeArray<SkipModeIntent>(actionSubject)
            .startWith(SkipModeIntent.InitialIntent)
    }

    /**
     * On success it posts the upload events, counts a training for the course, closes the screen
     * and opens the detail video; on failure it only closes. While a final record is awaited, the
     * loading dialog follows state.isLoading, and errors are shown as network errors.
     */
    override fun render(state: SkipModeViewState) {
        val event = state.uiEvent

        when (event) {

            is SkipModeViewState.SkipModeUiEvent.SkipDataUpSuccess -> {//上传成功

                LogHelper.logInfo(logTag, "render skipDataUpSuccess")
                EventBus.getDefault().post(MessageEvent(Constants.EventUploadSuccess, -1))

                courseInfo?.run {
                    SpHelper.increaseTrainNumber(courseInfo!!.code_key)
                    EventBus.getDefault()
                        .post(MessageEvent(8609, -1))
                }
                this@CourseSkipActivity.finish()
                openDetailVideo()

            }

            is SkipModeViewState.SkipModeUiEvent.SkipDataUpFail -> {//上传失败

                LogHelper.logInfo(logTag, "render() SkipDataUpFail")
                this@CourseSkipActivity.finish()
            }

            else -> {}
        }

        if (isSkipDataPending) {
            scheduleShowOrHide(state.isLoading)
        }
        val message = state.errors
        if (message != null) {
            NetworkErrorHelper.showNetworkError(this, message)
        }

    }

//-------------------------------------- UI结束 ---------------------------------------
}
