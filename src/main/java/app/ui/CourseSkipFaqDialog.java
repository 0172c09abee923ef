/*
 * Full-screen, undimmed dialog that pages through a course's skip-video steps. For the current
 * step it shows a counter, the action name with its skip time, a hint text and a video in a
 * fixed-size rounded container. showCourseStep stores the start index and course, shows the dialog
 * and renders it through showStep. The prev and next buttons move stepIndex within the list and
 * re-render, and showStep disables the button at either end. Each render replaces the player via
 * playVideo, and dismissal resets the screen helper, notifies the DismissListener and releases the
 * player.
 */
package app.ui;

import app.audio.SoundPlayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.entity.course.CourseActionInfo;
import com.galvilio.norleRix.entity.course.CourseInfo;
import com.galvilio.norleRix.utils.LogHelper;
import com.galvilio.norleRix.utils.ScreenAdapterHelper;
import com.galvilio.norleRix.utils.StatusBarHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.course.CourseResourceManager;

public class CourseSkipFaqDialog extends Dialog {
    public DismissListener dismissListener;
    public RelativeLayout backgroundLayout;
    public RelativeLayout cardLayout;
    public RelativeLayout videoContainer;
    public PlayerView playerView;
    public TextView stepCountText;
    public TextView actionText;
    public TextView contentText;
    public ImageView prevButton;
    public ImageView nextButton;
    public ImageView closeButton;
    public ImageView hintImage;

    public CourseInfo courseInfo;
    /**
     * Current position in getSkip_video_steps. The prev and next handlers clamp it to 0..size-1
     * before showStep reads it.
     */
    public int stepIndex;
    public CourseResourceManager courseHelper = CourseResourceManager.getInstance();
    public SoundPlayer player;

    public CourseSkipFaqDialog(Context context) {
        super(context, 2132017704);
        setContentView(2131558651);

        // Full-screen with a transparent background and no dim, so rootLayout spans the screen and
        // catches taps outside the card.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(2132018053);
        getWindow().setDimAmount(0F);

        StatusBarHelper.INSTANCE.applyStatusBar(getWindow());

        // Initialize views
        backgroundLayout = findViewById(R.id.rootLayout);
        cardLayout = findViewById(R.id.cardLayout);
        videoContainer =  findViewById(R.id.videoContainer);
        stepCountText = findViewById(R.id.stepCountText);
        actionText = findViewById(R.id.actionText);
        contentText = findViewById(R.id.contentText);
        prevButton = findViewById(R.id.prevButton);
        nextButton = findViewById(R.id.nextButton);
        closeButton = findViewById(R.id.closeButton);
        hintImage = findViewById(R.id.hintImage);
        playerView =  findViewById(R.id.playerView);

        // 设置视频容器的宽高比为16:8
        LinearLayout.LayoutParams layoutParams = (LinearLayoutCompat.LayoutParams) videoContainer.getLayoutParams();
        int videoWidth = SizeUtils.dp2px(300);
        int videoHeight = (int) (videoWidth / 16.0 * 8.0);  // 150dp
        layoutParams.width = videoWidth;
        layoutParams.height = videoHeight;
        videoContainer.setLayoutParams(layoutParams);

        // 设置卡片圆角背景，圆角半径12dp
        int cornerRadius = SizeUtils.dp2px(12F);
        int cardBackgroundColor = ColorUtils.getColor(2131099696);
        cardLayout.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(cardBackgroundColor, cornerRadius));

        RelativeLayout.LayoutParams backgroundLayoutParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();
        backgroundLayoutParams.setMarginStart(BaseApplication.instance.getSceneId());
        cardLayout.setLayoutParams(backgroundLayoutParams);

        // Set click listeners
        closeButton.setOnClickListener(this::onCloseClick);
        prevButton.setOnClickListener(this::onPrevClick);
        nextButton.setOnClickListener(this::onNextClick);

        this.setOnDismissListener(this::onDismissed);

        backgroundLayout.setOnClickListener(this::onBackgroundClick);

        // An empty listener makes the card consume its taps, so touches inside it do not reach
        // backgroundLayout's dismiss.
        cardLayout.setOnClickListener(v -> {
        });
    }

    public final void onBackgroundClick(View view) {
        dismiss();
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    /**
     * Clamps at zero instead of wrapping: at index 0 the decrement gives -1, which is reset to 0,
     * and showStep reloads the first step. The button is disabled at index 0, so this matters for
     * direct calls.
     */
    public final void onPrevClick(View view) {
        stepIndex--;
        if (stepIndex < 0) {
            stepIndex = 0;
        }
        showStep();
    }

    /**
     * Does nothing when there are no steps. Otherwise it increments and clamps to the last index:
     * with 3 steps, index 2 becomes 3, is set back to 2 and the same step re-renders.
     */
    public final void onNextClick(View view) {
        if (courseInfo != null && courseInfo.getSkip_video_steps() != null && courseInfo.getSkip_video_steps().size() > 0) {
            stepIndex++;
            if (stepIndex > courseInfo.getSkip_video_steps().size() - 1) {
                stepIndex = courseInfo.getSkip_video_steps().size() - 1;
            }
            showStep();
        }
    }

    /**
     * The listener runs before releasePlayer, so the player is still alive during the callback.
     */
    public final void onDismissed(DialogInterface dialog) {
        ScreenAdapterHelper.reset();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        releasePlayer();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * State must be set before showStep reads it. The dialog is shown even if showStep then
     * rejects the index or course, leaving earlier view contents.
     */
    public void showCourseStep(int stepIndex, CourseInfo courseInfo) {
        this.stepIndex = stepIndex;
        this.courseInfo = courseInfo;
        super.show();
        showStep();
    }

    /**
     * Logs and returns without touching views or video when the course, the step list or the
     * indexed step is missing.
     */
    public final void showStep() {
        if (courseInfo == null || courseInfo.getSkip_video_steps() == null || courseInfo.getSkip_video_steps().size() <= 0) {
            LogHelper.INSTANCE.logInfo("CourseSkipFaqDialog", "courseInfo error");
            return;
        }
        if (stepIndex < 0 || stepIndex >= courseInfo.getSkip_video_steps().size()) {
            LogHelper.INSTANCE.logInfo("CourseSkipFaqDialog", "getSkip_video_steps error");
            return;
        }
        ScreenAdapterHelper.reset();
        // Update prev button state and opacity
        boolean isFirstStep = stepIndex == 0;
        prevButton.setEnabled(!isFirstStep);
        prevButton.setAlpha(isFirstStep ? 0.3f : 1f);

        // Update next button state and opacity
        boolean isLastStep = stepIndex == (courseInfo.getSkip_video_steps().size() - 1);
        nextButton.setEnabled(!isLastStep);
        nextButton.setAlpha(isLastStep ? 0.3f : 1f);

        // Update step info
        CourseActionInfo stepInfo = courseInfo.getSkip_video_steps().get(stepIndex);
        // One-based display: stepIndex 1 of 4 steps shows "2/4".
        stepCountText.setText(String.valueOf((stepIndex + 1) + "/" + courseInfo.getSkip_video_steps().size()));
        actionText.setText(courseHelper.getName(stepInfo.getName()) + " " + stepInfo.getSkip_time() + StringResUtils.INSTANCE.getTranslatedString(2131953279));
        // Newlines are deleted, not replaced by spaces, so "Keep\nsteady" becomes "Keepsteady". A
        // null or empty hint skips the check and goes to setText unchanged.
        String strHint = courseHelper.getHint(stepInfo.getName());
        if (!TextUtils.isEmpty(strHint) && strHint.contains("\n")) {
            strHint = strHint.replaceAll("\n", "");
        }
        contentText.setText(strHint);

        playVideo(stepInfo.getName());
    }

    public interface DismissListener {
        void onDismiss();
    }

    public final void hideHint() {
        hintImage.setVisibility(View.GONE);
    }

    /**
     * An empty key returns before releasing, so the current video keeps playing. Otherwise the old
     * player is released first and the hint image covers the view until hideHint runs on prepare.
     * Controls are disabled, and ZOOM fills the container and crops the overflow.
     */
    public final void playVideo(String strActionKey) {
        if (TextUtils.isEmpty(strActionKey)) {
            LogHelper.INSTANCE.logInfo("CourseSkipFaqDialog", "strActionKey error");
            return;
        }
        releasePlayer();
        hintImage.setVisibility(View.VISIBLE);

        playerView.requestFocus();
        playerView.hideController();
        playerView.setUseController(false);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

        player = new SoundPlayer(getContext());

        player.setSource(courseHelper.getVideoUrl(strActionKey), true);

        player.setPrepareListener(this::hideHint);

        playerView.setPlayer(player.getPlayer());

        player.load(false);

        // 应用圆角
        ViewHelper.INSTANCE.applyRoundOutline(6.0F, playerView, hintImage);
    }

    /**
     * The early return and the nulling after release mean repeated calls from playVideo and
     * dismissal release each player once.
     */
    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
    }
}
