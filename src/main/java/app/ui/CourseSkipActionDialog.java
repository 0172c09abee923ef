/*
 * Full-screen, undimmed dialog that shows one skip-video step of a course: a step counter, the
 * action name with its skip time, and a video in a fixed-size rounded container. A hint image
 * covers the video until the player is prepared. Callers register listeners and then call
 * showCourseStep, which stores the step and course, shows the dialog and fills the views through
 * showStep and playVideo. Confirm, close and backdrop taps dismiss it, and the action text and the
 * secondary button both go to the ActionListener. On dismissal the screen helper is reset, the
 * DismissListener is notified and the player is released.
 */
package app.ui;

import app.audio.SoundPlayer;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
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

public class CourseSkipActionDialog extends Dialog {
    /**
     * Both listeners are optional; each call site checks for null, so an unset listener makes its
     * event do nothing.
     */
    public DismissListener dismissListener;
    public ActionListener actionListener;
    public RelativeLayout backgroundLayout;
    public RelativeLayout cardLayout;
    public RelativeLayout videoContainer;
    public PlayerView playerView;
    public TextView stepCountText;
    public TextView actionNameText;
    public TextView actionButtonText;
    public TextView confirmText;
    public ImageView secondaryActionButton;
    public ImageView closeButton;
    public ImageView hintImage;

    public int stepIndex;
    public CourseInfo courseInfo;
    public CourseResourceManager courseHelper = CourseResourceManager.getInstance();
    /**
     * Owned by this dialog: playVideo releases the previous player before creating a new one, and
     * releasePlayer nulls the field.
     */
    public SoundPlayer player;

    public CourseSkipActionDialog(Context context) {
        super(context, 2132017704);
        setContentView(2131558652);

        // MATCH_PARENT on both axes, with a transparent background and zero dim, lets rootLayout
        // span the screen so taps outside the card reach onBackgroundClick.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(2132018053);
        getWindow().setDimAmount(0F);

        StatusBarHelper.INSTANCE.applyStatusBar(getWindow());

        // Initialize views
        backgroundLayout = findViewById(R.id.rootLayout);
        cardLayout = findViewById(R.id.cardLayout);
        videoContainer = findViewById(R.id.videoContainer);
        stepCountText = findViewById(R.id.stepCountText);
        actionNameText = findViewById(R.id.actionText);
        actionButtonText = findViewById(R.id.actionButtonText);
        confirmText = findViewById(R.id.confirmText);

        actionButtonText = findViewById(R.id.actionButtonText);
        confirmText = findViewById(R.id.confirmText);
        secondaryActionButton = findViewById(R.id.secondaryActionButton);
        closeButton = findViewById(R.id.closeImage);
        hintImage = findViewById(R.id.hintImage);
        playerView = findViewById(R.id.playerView);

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

        actionButtonText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952255));
        confirmText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952252));

        // Registered in the constructor, so onDismissed runs whichever way the dialog is closed.
        this.setOnDismissListener(this::onDismissed);
        // Set click listeners
        confirmText.setOnClickListener(this::onConfirmClick);
        closeButton.setOnClickListener(this::onCloseClick);
        actionButtonText.setOnClickListener(this::onActionClick);
        secondaryActionButton.setOnClickListener(this::onSecondaryActionClick);
        backgroundLayout.setOnClickListener(this::onBackgroundClick);
        // An empty listener makes the card consume its own taps, so touches inside the card do not
        // fall through to backgroundLayout and dismiss the dialog.
        cardLayout.setOnClickListener(v -> {
        });
    }

    /**
     * The caller's listener runs before releasePlayer, so the player is still alive while
     * dismissListener executes.
     */
    public final void onDismissed(DialogInterface dialog) {
        ScreenAdapterHelper.reset();
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        releasePlayer();
    }

    public final void onConfirmClick(View view) {
        dismiss();
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    /**
     * This does not dismiss the dialog, so closing it after the action is up to the listener.
     * onSecondaryActionClick forwards to the same ActionListener.
     */
    public final void onActionClick(View view) {
        if (actionListener != null) {
            actionListener.onAction();
        }

    }

    public final void onSecondaryActionClick(View view) {
        if (actionListener != null) {
            actionListener.onAction();
        }
    }

    public final void onBackgroundClick(View view) {
        dismiss();
    }

    public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * State is stored before showStep because showStep reads stepIndex and courseInfo. The dialog
     * is shown even if showStep then rejects the data, in which case the views keep their earlier
     * contents.
     */
    public void showCourseStep(int stepIndex, CourseInfo courseInfo) {
        this.stepIndex = stepIndex;
        this.courseInfo = courseInfo;
        super.show();
        showStep();
    }

    /**
     * Logs and returns, changing no views and starting no video, when the course, the step list or
     * a step at stepIndex is missing.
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

        // Update step info
        CourseActionInfo stepInfo = courseInfo.getSkip_video_steps().get(stepIndex);
        // Shows a one-based position: stepIndex 0 of 3 steps displays "1/3".
        stepCountText.setText(String.valueOf((stepIndex + 1) + "/" + courseInfo.getSkip_video_steps().size()));
        actionNameText.setText(courseHelper.getName(stepInfo.getName()) + " " + stepInfo.getSkip_time() + StringResUtils.INSTANCE.getTranslatedString(2131953279));

        // The step name doubles as the key for the video URL lookup.
        playVideo(stepInfo.getName());
    }

    public interface DismissListener {
        void onDismiss();
    }

    public interface ActionListener {
        void onAction();
    }

    public final void hideHint() {
        hintImage.setVisibility(View.GONE);
    }

    /**
     * An empty key returns before releasePlayer, so a video already playing keeps running.
     * Otherwise the old player is released first, and the hint image is shown again to cover the
     * view until the new source is prepared.
     */
    public final void playVideo(String strActionKey) {
        if (TextUtils.isEmpty(strActionKey)) {
            LogHelper.INSTANCE.logInfo("CourseSkipFaqDialog", "strActionKey error");
            return;
        }
        releasePlayer();
        hintImage.setVisibility(View.VISIBLE);

        // Controls are hidden and disabled, so the video cannot be paused or scrubbed here. ZOOM
        // fills the container while keeping the aspect ratio and crops the overflow.
        playerView.requestFocus();
        playerView.hideController();
        playerView.setUseController(false);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

        player = new SoundPlayer(getContext());

        player.setSource(courseHelper.getVideoUrl(strActionKey), true);

        // Hides the placeholder once the player reports that it is prepared.
        player.setPrepareListener(this::hideHint);

        playerView.setPlayer(player.getPlayer());

        player.load(false);

        // 应用圆角
        ViewHelper.INSTANCE.applyRoundOutline(6.0F, playerView, hintImage);
    }

    /**
     * Returns early when there is no player and clears the field after release, so calls from both
     * playVideo and dismissal release each player once.
     */
    public final void releasePlayer() {
        if (player == null) {
            return;
        }
        player.release();
        player = null;
    }
}
