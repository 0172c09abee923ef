/*
 * A camera-overlay view that turns the status values and skipping data kept by its base class into
 * visibility, text and animation changes. onAnalyzeResult toggles the direction arrows and the
 * paused panel, while onUpdateUi switches between the ready, countdown and data panels by UI
 * status and may raise a tip. showTip shows one tip at a time, hides it after tipDelayMs and
 * passes the tip status to triggerVoiceCue, which posts EventBus messages under a per-status
 * cooldown. Attaching to a window opens a timed voice-reminder window that blocks those cues until
 * voiceHandler clears it. onDestroy cancels the pending callbacks of both handlers and stops the
 * pulse animation.
 */
package com.galvilio.norleRix.ui.widget.skip_ai;

import skip.ui.SkipLayoutHelper;

import org.greenrobot.eventbus.EventBus;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import app.typeface.FontHolder;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.cameraskip.analyze_skip.AnalyzeSkipManager3;
import com.galvilio.cameraskip.analyze_skip.SkipFrame;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.Constants;
import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.svga.SVGAImageView;
import com.galvilio.svga.SVGAParser;
import com.galvilio.svga.SVGAVideoEntity;

import java.util.HashMap;

public class ICMSkipAiUiView extends ICMSkipAiBaseView {

    public RelativeLayout headerLayout, pausedLayout, readyLayout, bottomLayout, countdownLayout, skipInfoLayout, tipLayout;
    public LinearLayoutCompat leftArrowLayout, rightArrowLayout, heartLayout;
    public TextView primaryTextTop, secondaryTextTop, primaryTextBottom, secondaryTextBottom, hintTextOne, hintTextTwo, captionTop, modeTitleText, countText, timeText, modeText, heartRateText, countdownText, tipText;
    public ImageView postureIcon, ringImage, closeButton, pulseIcon, footerBackground;
    public ImageView actionButtonOne, actionButtonTwo, actionButtonThree;
    public ImageView statusIconOne, statusIconTwo, statusIconThree, statusIconFour, statusIconFive;
    public SVGAImageView animationView;
    private ObjectAnimator pulseAnimator;
    public SkipLayoutHelper skipViewHelper;
    public OnHeaderActionListener headerListener;
    /**
     * Starting at -1 keeps the first data-panel update from matching the cached ready status,
     * unless that status really is -1.
     */
    public int lastReadyStatus = -1;
    public String lastSkippingCount = "";
    public String lastSkippingTime = "";
    /**
     * Last status applied by onAnalyzeResult; starting at -1 means the first result is applied
     * unless it is -1 itself.
     */
    public int lastUiStatus = -1;
    /**
     * Re-entry guard for onUpdateUi; it must be cleared on every exit path or all later updates
     * are dropped.
     */
    public boolean updating = false;
    /**
     * Created on the constructing thread, so the hide callback runs on that thread's looper;
     * cancelTipHide clears every pending message on it, not only the hide task.
     */
    public final Handler tipHideHandler = new Handler();
    /**
     * Set to 2000 ms in each constructor: how long a tip stays up before hideTip runs.
     */
    public final int tipDelayMs;
    public boolean tipShowing = false;
    /**
     * 5000 ms minimum gap between two voice cues for the same tip status.
     */
    public final int cooldownMs;
    /**
     * Maps a tip status (boxed Integer) to the System.currentTimeMillis value of its last voice
     * cue (Long).
     */
    public final HashMap lastTriggerTimes;
    /**
     * True from startVoiceReminder until voiceDelayMs later; while true, triggerVoiceCue posts
     * nothing and onDestroy posts a stop event.
     */
    public boolean voiceReminderActive;
    public final Handler voiceHandler;
    public final int voiceDelayMs;

    /**
     * Cancels pending tip-hide and reminder-clear callbacks so neither runs after the view is
     * gone; if the reminder window is still open, EventVoiceBCStopPlay is posted so listeners can
     * end what event 721 started.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelTipHide();
        cancelVoiceReminder();
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
        if (voiceReminderActive) {
            EventBus.getDefault().post(new MessageEvent(Constants.EventVoiceBCStopPlay, -1));
        }
    }

    /**
     * Repeated results are ignored. 222 hides both arrows (8 is View.GONE) and shows the paused
     * panel; any other value shows both arrows, unrotated for 223 and turned 180 degrees otherwise
     * (e.g. 225), and hides the paused panel.
     */
    @Override
    public void onAnalyzeResult(int i) {
        super.onAnalyzeResult(i);
        if (lastUiStatus == i) {
            return;
        }
        lastUiStatus = i;
        if (i == 222) {
            if (leftArrowLayout.getVisibility() != 8) {
                leftArrowLayout.setVisibility(8);
            }
            if (rightArrowLayout.getVisibility() != 8) {
                rightArrowLayout.setVisibility(8);
            }
            pausedLayout.setVisibility(View.VISIBLE);
        } else {
            leftArrowLayout.setVisibility(View.VISIBLE);
            leftArrowLayout.setRotation(i == 223 ? 0f : 180f);
            rightArrowLayout.setVisibility(View.VISIBLE);
            rightArrowLayout.setRotation(i == 223 ? 0f : 180f);
            pausedLayout.setVisibility(8);
        }
    }

    /**
     * Lets the helper realign the heart-rate row and the mode label for the current skip mode.
     */
    @Override
    public void onSkipModeChanged() {
        super.onSkipModeChanged();
        skipViewHelper.swapAlignment(getnSkipMode(), heartLayout, modeText);
    }

    /**
     * synchronized serialises callers across threads, and because it is re-entrant, the updating
     * flag is what drops a nested call from inside super.onUpdateUi on the same thread.
     */
    @Override
    public synchronized void onUpdateUi() {
        if (updating) {
            return;
        }
        updating = true;
        super.onUpdateUi();
        AnalyzeSkipManager3.isReady(getnReadyStatus());
        SkipFrame sf = getSkipFrame();
        // UI statuses other than the ones handled below change nothing.
        switch (getnUIStatus()) {
            case 456:
            case 567:
                // The data panel is redrawn only when ready status, count or time changed; e.g.
                // the same ready status with count "12" and time "00:05" twice in a row returns
                // here. A null count or time never matches, so it always redraws.
                if (lastReadyStatus == getnReadyStatus() &&
                        (lastSkippingCount != null && lastSkippingCount.equals(getSkippingCount())) &&
                        (lastSkippingTime != null && lastSkippingTime.equals(getSkippingTime()))) {
                    updating = false;
                    return;
                }
                lastReadyStatus = getnReadyStatus();
                lastSkippingCount = getSkippingCount();
                lastSkippingTime = getSkippingTime();
                readyLayout.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.GONE);
                skipInfoLayout.setVisibility(View.VISIBLE);
                skipViewHelper.setTextIfChanged(modeText, getStrSkipModeTitle());
                skipViewHelper.setTextIfChanged(timeText, getSkippingTime());
                skipViewHelper.setTextIfChanged(countText, getSkippingCount());
                // Only status 456 raises a tip; 567 shows the same panel without one.
                if (456 == getnUIStatus()) {
                    showTip(resolveTipStatus(getnReadyStatus()));
                }
                // The pulse icon and its backing follow the recording state each time the data
                // changes.
                pulseIcon.setVisibility(isRecording() ? View.VISIBLE : View.INVISIBLE);
                footerBackground.setVisibility(isRecording() ? View.VISIBLE : View.INVISIBLE);
                break;
            // Countdown panel: the recording indicator and actionButtonTwo are hidden and the
            // posture overlay is removed.
            case 345:
                actionButtonTwo.setVisibility(View.INVISIBLE);
                pulseIcon.setVisibility(View.INVISIBLE);
                footerBackground.setVisibility(View.INVISIBLE);
                readyLayout.setVisibility(View.GONE);
                countdownLayout.setVisibility(View.VISIBLE);
                updateFrameView(false, sf);
                skipViewHelper.setTextIfChanged(modeTitleText, getStrSkipModeTitle());
                skipViewHelper.setTextIfChanged(countdownText, getStrCountDown());
                break;
            // 234 and 123 both show the ready panel; only 123 shows the posture overlay for the
            // current frame, and they pass opposite theme flags.
            case 234:
                readyLayout.setVisibility(View.VISIBLE);
                updateFrameView(false, sf);
                skipViewHelper.applyTheme(true, statusIconOne, statusIconTwo, statusIconThree, statusIconFour, statusIconFive, hintTextOne, hintTextTwo);
                break;
            case 123:
                readyLayout.setVisibility(View.VISIBLE);
                updateFrameView(true, sf);
                skipViewHelper.applyTheme(false, statusIconOne, statusIconTwo, statusIconThree, statusIconFour, statusIconFive, hintTextOne, hintTextTwo);
                // Ready statuses 1 and 3 raise no tip here; others go through resolveTipStatus,
                // which can still return -1 and show nothing.
                if (getnReadyStatus() != 1 && getnReadyStatus() != 3) {
                    showTip(resolveTipStatus(getnReadyStatus()));
                }
                break;
        }
        updating = false;
    }

    public final void cancelTipHide() {
        if (tipHideHandler != null) {
            tipHideHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void cancelVoiceReminder() {
        if (voiceHandler != null) {
            voiceHandler.removeCallbacksAndMessages(null);
        }
    }

    public final void clearVoiceReminder() {
        voiceReminderActive = false;
    }

    /**
     * Clearing tipShowing is what lets showTip accept the next tip.
     */
    public final void hideTip() {
        tipLayout.setVisibility(View.GONE);
        tipShowing = false;
    }

    /**
     * A ready status of 3 gives 222 and any other ready status -1 (no tip); a non-ready 5 gives
     * 221 and any other non-ready status 223. Example: a non-ready 4 gives 223, whose text is
     * string 2131951749 and whose voice event is 723.
     */
    public final int resolveTipStatus(int status) {
        if (AnalyzeSkipManager3.isReady(status)) {
            return status == 3 ? 222 : -1;
        }
        if (status == 5) {
            return 221;
        }
        return 223;
    }

    /**
     * Voice cues need the settings object, its total switch on, and the app language set to
     * simplified Chinese or English; any other language returns false.
     */
    public final boolean isVoiceBroadcastEnabled() {
        if (getVoiceBCSettingParams() == null) {
            return false;
        }
        if (!getVoiceBCSettingParams().isOpenTotal()) {
            return false;
        }
        SpHelper spHelper = SpHelper.INSTANCE;
        return spHelper.isSimplifiedChinese() || spHelper.isEnglish();
    }

    /**
     * Unknown statuses give an empty string, which showTipFor treats as nothing to show.
     */
    public final String getTipText(int status) {
        switch (status) {
            case 221:
                return StringResUtils.INSTANCE.getTranslatedString(2131951750);
            case 222:
                return StringResUtils.INSTANCE.getTranslatedString(2131951748);
            case 223:
                return StringResUtils.INSTANCE.getTranslatedString(2131951749);
            default:
                return "";
        }
    }

    /**
     * Looks up every child view from rootView, then styles them, loads the posture animation,
     * wires the click handlers and starts the looping pulse; it must finish before onUpdateUi or
     * onAnalyzeResult touch these fields.
     */
    @Override
    public void initView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super.initView(context, attrs);
        skipViewHelper = SkipLayoutHelper.getInstance();

        headerLayout = rootView.findViewById(R.id.layoutBluetoothActive);
        pausedLayout = rootView.findViewById(R.id.layoutPaused);
        postureIcon = rootView.findViewById(R.id.imgPostureIcon);
        leftArrowLayout = rootView.findViewById(R.id.layoutArrowLeft);
        primaryTextTop = rootView.findViewById(R.id.txtTitleBluetoothActiveTop);
        secondaryTextTop = rootView.findViewById(R.id.txtDescBluetoothActiveTop);
        animationView = rootView.findViewById(R.id.mSvgaSkipPostureView);
        rightArrowLayout = rootView.findViewById(R.id.layoutArrowRight);
        primaryTextBottom = rootView.findViewById(R.id.txtTitleBluetoothActiveBottom);
        secondaryTextBottom = rootView.findViewById(R.id.txtDescBluetoothActiveBottom);
        animationView = rootView.findViewById(R.id.mSvgaSkipPostureView);
        ringImage = rootView.findViewById(R.id.ringImage);
        actionButtonOne = rootView.findViewById(R.id.btnMusic);
        actionButtonTwo = rootView.findViewById(R.id.btnBluetooth);
        closeButton = rootView.findViewById(R.id.btnClose);
        actionButtonThree = rootView.findViewById(R.id.btnRecord);
        pulseIcon = rootView.findViewById(R.id.imgRecording);
        readyLayout = rootView.findViewById(R.id.layoutReady);
        bottomLayout = rootView.findViewById(R.id.layoutBottom);
        hintTextOne = rootView.findViewById(R.id.txtGuide1);
        hintTextTwo = rootView.findViewById(R.id.txtGuide2);
        statusIconOne = rootView.findViewById(R.id.img1);
        statusIconTwo = rootView.findViewById(R.id.img3);
        statusIconThree = rootView.findViewById(R.id.img2);
        statusIconFour = rootView.findViewById(R.id.img4);
        statusIconFive = rootView.findViewById(R.id.img5);
        countdownLayout = rootView.findViewById(R.id.layoutCountDown);
        captionTop = rootView.findViewById(R.id.txtSuccess);
        modeTitleText = rootView.findViewById(R.id.txtMode);
        countdownText = rootView.findViewById(R.id.txtCountDown);
        skipInfoLayout = rootView.findViewById(R.id.layoutData);
        tipLayout = rootView.findViewById(R.id.layoutTip);
        heartLayout = rootView.findViewById(R.id.llHearth);
        countText = rootView.findViewById(R.id.tv_num);
        timeText = rootView.findViewById(R.id.tv_time);
        modeText = rootView.findViewById(R.id.tv_mode);
        heartRateText = rootView.findViewById(R.id.tv_heart);
        tipText = rootView.findViewById(R.id.txtTip);
        footerBackground = rootView.findViewById(R.id.imgButtonBacker);
        SpHelper spHelper = SpHelper.INSTANCE;
        if (!spHelper.isSimplifiedChinese()) {
            tipText.setTextSize(24.0f);
        }

        ViewHelper viewHelper = ViewHelper.INSTANCE;
        viewHelper.applyRoundOutline(20.0f, headerLayout);

        postureIcon.setImageDrawable(viewHelper.createStrokedDrawable(ColorUtils.getColor(2131099942), 0, SizeUtils.dp2px(12.0f), SizeUtils.dp2px(4.0f)));

        applyLabels();

        // The animation and the ring are squares whose side is the screen width minus 56 dp; e.g.
        // 1080 px wide at density 3 gives 1080 - 168 = 912 px.
        animationView.getLayoutParams().width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(56.0f);
        animationView.getLayoutParams().height = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(56.0f);
        
        ringImage.getLayoutParams().width = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(56.0f);
        ringImage.getLayoutParams().height = ScreenUtils.getScreenWidth() - SizeUtils.dp2px(56.0f);
        
        loadPostureAnimation();
        actionButtonOne.setOnClickListener(v -> onActionOneClick(v));
        closeButton.setOnClickListener(v -> onCloseClick(v));
        actionButtonTwo.setOnClickListener(v -> onActionTwoClick(v));
        actionButtonThree.setOnClickListener(v -> onActionThreeClick(v));

        skipViewHelper.adjustLayout(bottomLayout, statusIconFive, hintTextOne, hintTextTwo);

        FontHolder.Companion fontCompanion = FontHolder.Companion;
        fontCompanion.applyDinBold(countdownText);
        fontCompanion.applyDinBold(timeText, countText);
        heartLayout.setVisibility(View.GONE);
        footerBackground.setBackground(viewHelper.createStrokedDrawable(ColorUtils.getColor(2131099898), 0, SizeUtils.dp2px(20.0f), SizeUtils.dp2px(6.0f)));

        // Alpha runs 1 to 0.5 to 1 over 2.5 s; repeat mode 1 is RESTART and count -1 is INFINITE,
        // so it runs until onDestroy cancels pulseAnimator.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(pulseIcon, "alpha", new float[]{1.0f, 0.5f, 1.0f}).setDuration(2500L);
        objectAnimator.setRepeatMode(1);
        objectAnimator.setRepeatCount(-1);
        objectAnimator.start();
        pulseAnimator = objectAnimator;
        // Final tip text size: 38 sp for simplified Chinese, 30 sp for every other language.
        tipText.setTextSize(spHelper.isSimplifiedChinese() ? 38.0f : 30.0f);
    }

    /**
     * Each header button calls its listener method only when a listener is set; without one the
     * click does nothing.
     */
    public final void onActionOneClick(View view) {
        OnHeaderActionListener onHeaderActionListener = this.headerListener;
        if (onHeaderActionListener != null) {
            onHeaderActionListener.onFirstAction();
        }
    }

    /**
     * The close button calls the base class's switchCamera.
     */
    public final void onCloseClick(View view) {
        switchCamera();
    }

    public final void onActionTwoClick(View view) {
        OnHeaderActionListener onHeaderActionListener = this.headerListener;
        if (onHeaderActionListener != null) {
            onHeaderActionListener.onSecondAction();
        }
    }

    public final void onActionThreeClick(View view) {
        OnHeaderActionListener onHeaderActionListener = this.headerListener;
        if (onHeaderActionListener != null) {
            onHeaderActionListener.onThirdAction();
        }
    }

    /**
     * The top and bottom banners use the same title and description strings.
     */
    public final void applyLabels() {
        primaryTextTop.setText(StringResUtils.INSTANCE.getTranslatedString(2131951730));
        secondaryTextTop.setText(StringResUtils.INSTANCE.getTranslatedString(2131951729));
        primaryTextBottom.setText(StringResUtils.INSTANCE.getTranslatedString(2131951730));
        secondaryTextBottom.setText(StringResUtils.INSTANCE.getTranslatedString(2131951729));
        captionTop.setText(StringResUtils.INSTANCE.getTranslatedString(2131951727));
    }

    public void setHeartViewsVisible(boolean visible) {
        heartLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setHeartRateTextView(String heartRate) {
        skipViewHelper.setTextIfChanged(heartRateText, heartRate);
    }

    public void setOnClickHeaderListener(OnHeaderActionListener listener) {
        headerListener = listener;
    }

    /**
     * Decoding runs through the shared SVGA parser; on completion the entity is attached and
     * played, and a decode error leaves animationView without content.
     */
    public final void loadPostureAnimation() {
        SVGAParser parser = SVGAParser.Companion.shareParser();
        parser.init(getContext());
        parser.decodeFromAssets("svga/change_device_posture.svga", new SVGAParser.ParseCompletion() {

            @Override
            public void onComplete(SVGAVideoEntity entity) {
                animationView.setVideoItem(entity);
                animationView.startAnimation();
            }

            @Override
            public void onError() {

            }
        }, null);
    }

    /**
     * Only one tip at a time: while tipShowing is true, or for a negative status, the call is
     * ignored. tipShowing is set even when showTipFor finds no text, so the 2000 ms hide timer
     * still has to run before the next tip.
     */
    public final void showTip(int status) {
        if (tipShowing || status < 0) {
            return;
        }
        tipShowing = true;
        showTipFor(status);
        triggerVoiceCue(status);
        cancelTipHide();
        tipHideHandler.postDelayed(() -> hideTip(), tipDelayMs);
    }

    public final void showTipFor(int status) {
        String text = getTipText(status);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        tipLayout.setVisibility(View.VISIBLE);
        skipViewHelper.setTextIfChanged(tipText, text);
    }

    /**
     * When voice is enabled, this posts event 721, marks the reminder active and clears that mark
     * after voiceDelayMs (6000 ms), so triggerVoiceCue stays silent for those 6 s. Earlier pending
     * clears are removed first, so only the latest one runs.
     */
    public final void startVoiceReminder() {
        if (!isVoiceBroadcastEnabled()) {
            return;
        }
        voiceReminderActive = true;
        EventBus.getDefault().post(new MessageEvent(721, -1));
        cancelVoiceReminder();
        ICMSkipAiUiView view = this;
        voiceHandler.postDelayed(() -> view.clearVoiceReminder(), voiceDelayMs);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startVoiceReminder();
    }

    /**
     * Only tip statuses 221 and 223 produce cues, as events 722 and 723.
     */
    public final void triggerVoiceCue(int status) {
        if (!isVoiceBroadcastEnabled() || voiceReminderActive) {
            return;
        }
        if (status != 221 && status != 223) {
            return;
        }
        // At most one voice cue per status within the cooldown period
        long lastTime = lastTriggerTimes.containsKey(status) ? ((Long) lastTriggerTimes.get(status)).longValue() : 0L;
        // Example: 223 at t=10000 posts 723; again at 13000 it is dropped (3000 < 5000); at 15000
        // it posts and the stored time becomes 15000. A status with no entry uses 0, so its first
        // cue passes.
        long now = System.currentTimeMillis();
        if (now - lastTime < cooldownMs) {
            return;
        }
        lastTriggerTimes.put(status, now);
        if (status == 221) {
            EventBus.getDefault().post(new MessageEvent(722, -1));
        } else if (status == 223) {
            EventBus.getDefault().post(new MessageEvent(723, -1));
        }
    }

    /**
     * The posture overlay is hidden unless it is asked for and a frame exists; otherwise the
     * helper places it over cameraView using the frame.
     */
    public void updateFrameView(boolean shouldShow, SkipFrame frame) {
        if (!shouldShow || frame == null) {
            postureIcon.setVisibility(View.GONE);
        } else {
            postureIcon.setVisibility(View.VISIBLE);
            skipViewHelper.updateOverlayPosition(postureIcon, cameraView, frame);
        }
    }

    /**
     * Receives the header clicks: actionButtonOne, actionButtonTwo and actionButtonThree map to
     * the first, second and third actions.
     */
    public interface OnHeaderActionListener {
        void onThirdAction();

        void onSecondAction();

        void onFirstAction();
    }

    /**
     * All three constructors set the same final timing values and create voiceHandler on the
     * constructing thread; a new constructor has to assign every final field as well.
     */
    public ICMSkipAiUiView(@NonNull Context context) {
        super(context);
        tipDelayMs = 2000;
        cooldownMs = 5000;
        lastTriggerTimes = new HashMap();
        voiceReminderActive = false;
        voiceHandler = new Handler();
        voiceDelayMs = 6000;
    }

    public ICMSkipAiUiView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        tipDelayMs = 2000;
        cooldownMs = 5000;
        lastTriggerTimes = new HashMap();
        voiceReminderActive = false;
        voiceHandler = new Handler();
        voiceDelayMs = 6000;
    }

    public ICMSkipAiUiView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tipDelayMs = 2000;
        cooldownMs = 5000;
        lastTriggerTimes = new HashMap();
        voiceReminderActive = false;
        voiceHandler = new Handler();
        voiceDelayMs = 6000;
    }
}
