package com.galvilio.norleRix.ui.widget.skip_ai;

import app.storage.SkipAiManager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.FileUtils;
import com.galvilio.cameraskip.ICMSkipCameraView2;
import com.galvilio.cameraskip.OnSkipAddListener;
import com.galvilio.cameraskip.analyze_skip.AnalyzeSkipManager3;
import com.galvilio.cameraskip.analyze_skip.SkipFrame;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.SkipExtData;
import com.galvilio.norleRix.entity.room.RoomSkip;
import com.galvilio.norleRix.entity.room.VoiceBCSettingParams;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.SkipUtils;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StorageUtils;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.CalcUtil;

import java.io.File;

/**
 * Round state is kept in uiStatus and moves INIT (123) → READY (234) → STARTING (345) → BEGIN
 * (456) → END (567). Skips are counted only in BEGIN.
 */
public class ICMSkipAiBaseView extends FrameLayout {
    public VoiceBCSettingParams voiceSettings;
    public View rootView;
    public boolean identify = true;
    public boolean sensorReady = true;
    public int uiStatus = 123;
    public int readyStatus = 0;
    public ICMSkipCameraView2 cameraView;
    public SkipFrame skipFrame;
    public int skipMode, skipTarget;
    public String skipModeTitle;
    public int countDown = 3;
    public final int defaultCount = 3;
    private static final int CST_STATUS_INIT = 123;
    private static final int CST_STATUS_END = 567;
    private static final int CST_STATUS_STARTING = 345;
    private static final int CST_STATUS_BEGIN = 456;
    private static final int CST_STATUS_READY = 234;
    public boolean skipFinished = false;
    public RelativeLayout recordLayout;

    public CountDownTimer countDownTimer;

    public ICMSkipAiBaseView(@NonNull Context context) {
        super(context);
        initView(context, null);
        registerAnalyzer();
    }

    public ICMSkipAiBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
        registerAnalyzer();
    }

    public ICMSkipAiBaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
        registerAnalyzer();
    }

    public void setIdentify(boolean b) {
        identify = b;
    }

    public final void registerAnalyzer() {
        analyzeManager.init(getContext());
        analyzeManager.setListener(analyzeListener);
    }

    public void setOnReceiveSkipAIListener(OnReceiveSkipAIListener l) {
        receiveListener = l;
    }

    public void switchCamera() {
        if (cameraView == null) return;
        cameraView.changeCamera();
    }

    public void loadVoiceSettings() {
        voiceSettings = BaseApplication.instance.getVoiceParams();
    }

    public void initView(Context context, AttributeSet attrs) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_skip_ai_view, this, true);
        loadVoiceSettings();
        cameraView = rootView.findViewById(R.id.skip_camera_ai);
        recordLayout = rootView.findViewById(R.id.rl_layout_record);
        cameraView.setOnAddSkipListener(skipAddListener);
        // 这个监听，获取当前渲染的位图到录制的水印
        recordLayout.getViewTreeObserver().addOnDrawListener(drawListener);
        cameraView.setDeviceGpu();
        initTextViews();
    }

    public final void initTextViews() {
        // 设置静态文本
        ((TextView) rootView.findViewById(R.id.tv_app_name)).setText(R.string.app_name);
        ((TextView) rootView.findViewById(R.id.tv_current_time)).setText(TimeConverter.INSTANCE.formatSlashDate(System.currentTimeMillis()));
        RelativeLayout layout = rootView.findViewById(R.id.rl_top_layout);
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the watermark is captured only once.
                // createBitmap throws if the layout still has zero width or height here.
                layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // 将顶部布局获取位图，作为录制视频的水印
                Bitmap bt = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bt);
                layout.draw(canvas);
                cameraView.setRecorderWater(bt);
                // After capture the top bar is hidden on screen and appears only as the recorder
                // watermark.
                layout.setVisibility(GONE);
            }
        });
    }


    public ICMSkipAiBaseView.OnReceiveSkipAIListener receiveListener;

    /**
     * Both delayHandler and timeoutHandler use the looper of the thread that constructs the view.
     */
    public final Handler delayHandler = new Handler();
    public boolean pending = false;

    public final void resetPendingState() {
        cancelPendingCallbacks();
        pending = false;
    }

    public final void cancelPendingCallbacks() {
        if (delayHandler != null) {
            delayHandler.removeCallbacksAndMessages(null);
        }
    }

    public final SkipAiManager skipDataManager = SkipAiManager.getInstance();

    public String getStrCountDown() {
        // A countDown of zero or less shows "GO" instead of a number.
        return countDown > 0 ? String.valueOf(countDown) : "GO";
    }

    public String getSkippingTime() {
        int time = skipDataManager.getRecord().getElapsed_time();
        return CalcUtil.INSTANCE.secondDisplayFormat(time);
    }

    public String getSkippingCount() {
        return String.valueOf(skipDataManager.getRecord().getSkip_count());
    }

    public int getnSkipMode() {
        return skipMode;
    }

    public int getnUIStatus() {
        return uiStatus;
    }

    public String getStrSkipModeTitle() {
        return skipModeTitle;
    }

    public boolean hasSkips() {
        return skipDataManager.getRecord().getSkip_count() > 0;
    }

    public void setSkipMode(int model, int runTarget) {
        skipMode = model;
        skipTarget = runTarget;
        // Mode 1 formats the target as a time. Otherwise the target is a count, and the "times"
        // suffix is added only for Simplified Chinese.
        skipModeTitle = skipMode == 1 ?
                StringResUtils.INSTANCE.getTranslatedString(R.string.timed_training) + " " + CalcUtil.INSTANCE.secondDisplayFormat(skipTarget) :
                StringResUtils.INSTANCE.getTranslatedString(R.string.sports_training) + " " + skipTarget +
                        (SpHelper.INSTANCE.isSimplifiedChinese() ? StringResUtils.INSTANCE.getTranslatedString(R.string.times) : "");
        onSkipModeChanged();
    }

    public void onSkipModeChanged() {

    }

    public boolean isRecording() {
        return cameraView.isRecording();
    }

    public OnSkipAddListener skipAddListener = new OnSkipAddListener() {
        @Override
        public void onAddSkipCount() {
            LogHelper.INSTANCE.logInfo("ICMSkipAiBaseView", "onAddSkipCount");
            // A skip counts only when identification is on, the posture sensor reports ready and
            // the round is in BEGIN.
            if (identify && sensorReady && uiStatus == CST_STATUS_BEGIN) {
                skipDataManager.countSkip();
            }
        }


        @Override
        public void onReadyStatusChangeListener(int nStatus, SkipFrame skipFrame) {
            // With identification off, ready updates are ignored completely, including the UI
            // refresh.
            if (!identify) {
                return;
            }
            readyStatus = nStatus;
            ICMSkipAiBaseView.this.skipFrame = skipFrame;

            //是否适合开始跳绳
            boolean originalTag = AnalyzeSkipManager3.isReadyAndInRect(nStatus);

            // Pose updates only switch between INIT and READY. Once the countdown or the round has
            // started, losing the pose no longer resets anything.
            if (uiStatus == CST_STATUS_INIT || uiStatus == CST_STATUS_READY) {
                uiStatus = originalTag ? CST_STATUS_READY : CST_STATUS_INIT;
                if (originalTag) {
                    beginPendingCountdown();
                } else {
                    resetPendingState();
                }
            }

            postUpdateUi();
        }

        @Override
        public void onFPSListener(int nFPS) {

        }
    };

    // Starts the countdown after the pose has stayed ready for one second
    public final synchronized void beginPendingCountdown() {
        // Repeated ready frames must not push the one-second delay back, so only the first one
        // schedules it. A non-ready frame calls resetPendingState, which drops the pending start.
        if (pending) return;
        pending = true;
        // This removes every callback on delayHandler, not just an earlier pending start.
        cancelPendingCallbacks();
        delayHandler.postDelayed(() -> onPendingElapsed(), 1000);
    }

    public final void onPendingElapsed() {
        startCountdown();
        pending = false;
    }

    public final void postUpdateUi() {
        if (mainHandler != null) {
            mainHandler.post(this::onUpdateUi);
        }
    }

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public void onUpdateUi() {
    }

    public void startRecording(String path) {
        cameraView.startRecorder(path, recordLayout);
    }

    public void startSkipRound() {
        uiStatus = CST_STATUS_BEGIN;
        skipFinished = false;
        // The listener is set before start so the first state change already reaches
        // onSkipStateChanged.
        skipDataManager.setListener(this::onSkipStateChanged);
        skipDataManager.start(skipMode, skipTarget);
        // The video is recorded only when the stored setting equals 1 and StorageUtils reports
        // enough space.
        if (SpHelper.INSTANCE.getInt("sp_skip_ai_record_video_set") == 1 && StorageUtils.hasEnoughStorage()) {
            startRecording(skipDataManager.prepareVideoPath());
        }
        postUpdateUi();
    }

    public final synchronized void startCountdown() {
        // Guards against a second countdown if the delayed start fires again while one is already
        // running.
        if (uiStatus == CST_STATUS_STARTING) return;
        uiStatus = CST_STATUS_STARTING;

        if (countDownTimer != null) countDownTimer.cancel();
        postUpdateUi();
        // Runs 4000 ms with a tick every 1000 ms. countDown is updated on every tick, but ticks
        // that isUnder100 reports are not shown or reported. onFinish starts the round.
        countDownTimer = new CountDownTimer(4000, 1000) {
            @Override
            public void onTick(long mill) {
                countDown = SkipUtils.INSTANCE.toSecondsIndex(mill);
                LogHelper.INSTANCE.logInfo("ICMSkipAiBaseView", "CountDownTimer countdown:" + countDown + " mill:" + mill);
                if (SkipUtils.INSTANCE.isUnder100(mill)) {
                    return;
                }
                postUpdateUi();
                if (receiveListener != null) {
                    receiveListener.onStatusChanged(countDown);
                }
            }

            @Override
            public void onFinish() {
                startSkipRound();
                postUpdateUi();
            }
        }.start();
    }

    public void stopRecording() {
        cameraView.stopRecorder();
    }

    public void finishSkipRound() {
        // Only a running round becomes END. Calling this in another state leaves uiStatus
        // unchanged.
        if (uiStatus == CST_STATUS_BEGIN) {
            uiStatus = CST_STATUS_END;
        }
        skipDataManager.stop();
        skipFinished = true;
        cancelTimeout();
        stopRecording();
        // The true flag marks the final result, which also carries the extra data. Progress
        // updates send false and null.
        if (receiveListener != null)
            receiveListener.onSkipResult(true, skipDataManager.getRecord(), skipDataManager.getExtData());
    }

    public final Handler timeoutHandler = new Handler();

    public final void cancelTimeout() {
        if (timeoutHandler != null) timeoutHandler.removeCallbacksAndMessages(null);
    }

    public final SkipPostureSensor analyzeManager = SkipPostureSensor.getInstance();

    public final void onSkipStateChanged() {
        // Once the target is reached, later state changes no longer reach the UI or the listener.
        if (skipFinished)
            return;
        postUpdateUi();
        RoomSkip record = skipDataManager.getRecord();
        if (receiveListener != null) receiveListener.onSkipResult(false, record, null);
        // Mode 1 compares elapsed time with the target and mode 2 compares the skip count.
        // skipFinished ensures only one finishSkipRound is scheduled, 300 ms later.
        if (skipMode == 1 && record.getElapsed_time() >= skipTarget) {
            skipFinished = true;
            cancelTimeout();
            timeoutHandler.postDelayed(this::finishSkipRound, 300);
        } else if (skipMode == 2 && record.getSkip_count() >= skipTarget) {
            skipFinished = true;
            cancelTimeout();
            timeoutHandler.postDelayed(this::finishSkipRound, 300);
        }
    }

    public void onDestroy() {
        // onPause stops the camera and the posture sensor before the recorder and data manager are
        // released.
        onPause();
        stopRecording();
        receiveListener = null;
        // A running session with no skips leaves no useful video, so its file is deleted.
        if (skipDataManager.isRunning() && skipDataManager.getRecord().getSkip_count() <= 0) {
            File f = new File(skipDataManager.prepareVideoPath());
            if (f.exists()) {
                FileUtils.delete(f);
            }
        }
        skipDataManager.release();
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        // With mainHandler null, postUpdateUi and posture callbacks do nothing after destroy.
        mainHandler = null;
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;

        if (cameraView != null) {
            cameraView.onDestroy();
        }
        skipDataManager.release();
        resetPendingState();
        cancelTimeout();
        recordLayout.getViewTreeObserver().removeOnDrawListener(drawListener);
    }

    public void onPause() {
        if (cameraView != null) {
            cameraView.onPause();
        }

        analyzeManager.stop();
    }

    public void onResume() {
        analyzeManager.start();
    }

    public void onAnalyzeResult(int result) {

    }

    public int getnReadyStatus() {
        return readyStatus;
    }

    public SkipFrame getSkipFrame() {
        return skipFrame;
    }

    public void openCamera() {
        if (cameraView == null) return;
        cameraView.openCamera();
    }

    public final SkipPostureSensor.PostureListener analyzeListener = new SkipPostureSensor.PostureListener() {
        @Override
        public void onOrientationChanged(double x, double y, double z) {

        }

        @Override
        public void onPostureChanged(int newPal) {
            if (mainHandler != null)
                mainHandler.post(() -> {
                    // This runs on the main thread. sensorReady is true only for the posture value
                    // 222.
                    sensorReady = newPal == 222;
                    onAnalyzeResult(newPal);
                });
        }

    };
    public ViewTreeObserver.OnDrawListener drawListener = () -> ICMSkipAiBaseView.this.onDrawRecordFrame();

    public final void onDrawRecordFrame() {
        if (isRecording()) {
            refreshRecordBitmap();
        }
    }

    public final void refreshRecordBitmap() {
        if (isRecording()) {
            cameraView.refreshViewsRecordBitmap();
        }
    }

    public VoiceBCSettingParams getVoiceBCSettingParams() {
        return this.voiceSettings;
    }

    public interface OnReceiveSkipAIListener {
        void onSkipResult(boolean b, RoomSkip roomSkip, SkipExtData extData);

        void onStatusChanged(int countDown);
    }
}
