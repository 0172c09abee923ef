/*
 * Shows one player's panel in the doll skipping game and switches it between ready, skipping and
 * end layouts. setData is the entry point: it reads the PlayerInfo's skip mode as the stage, and
 * applyStage reshapes margins and hides the switchable views before showing the set for that
 * stage. setData then fills the name and Bluetooth icons, drives the doll frame animation, the
 * halo and the fire effect, and applies stage-specific text and styling. The fields
 * dollAnimStarted, breaking and breakFinished carry over between setData calls. They stop repeated
 * updates from restarting the doll animation, and they let a break animation follow a doll
 * animation that has stopped.
 */
package com.galvilio.skiphappy.uikit.doll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.model.PlayerInfo;
import com.galvilio.skiphappy.uikit.ICMCommonTextView;
import com.galvilio.skiphappy.uikit.ICMStrokeGradientTextView2;

import app.skip.DollManager;
import app.skip.SkipPlayerHelper;
import app.ui.util.FrameAnimationManager;
import app.ui.util.LocalizedStrings;
import app.ui.util.ViewAnimations;
import app.ui.util.CommonUtils;
import app.ui.util.ResourceUtils;

/**
 * 娃娃机跳绳 游戏界面 个人。
 */
public class ICDollSkipView extends FrameLayout {

    // 0 = none, 1 = ready, 2 = skipping, 3 = end
    public int stage = 0;
    public RelativeLayout dollLayout;
    public RelativeLayout rankingLayout;
    public ICMStrokeGradientTextView2 dollRankingText;
    public LottieAnimationView crownAnimView;
    public RelativeLayout skipNumberLayout;
    public ICMStrokeGradientTextView2 skipNumberText;
    public LinearLayoutCompat dollNameLayout;
    public LinearLayoutCompat dollNameLayout2;
    public TextView dollNameText;
    public TextView dollNameText2;
    public ImageView bleStatusImage;
    public ImageView bleStatusImage2;
    public ImageView dollCircleImage;
    public ImageView dollHaloImage;
    public ImageView onFireImage;
    /**
     * Created lazily by startOnFire on first use and reused afterwards, so the fire frames are
     * built only once per view.
     */
    public FrameAnimationManager.FrameAnimation fireAnimHandle;
    public ICAnimImageView3 dollAnimView;
    public ICMCommonTextView challengeNoticeText;
    /**
     * True while the doll's skipping animation is running, so later setData calls leave it alone
     * instead of restarting it.
     */
    public boolean dollAnimStarted = false;
    /**
     * True from playBreakAnim until its listener's onStop; while set, setDollImage2 returns
     * without touching the doll view.
     */
    public boolean breaking = false;
    /**
     * Cleared when a doll animation becomes active and set again when the break animation stops,
     * so a break is played only after an animation has run.
     */
    public boolean breakFinished = true;
    public boolean onFireStarted = false;

    public ICDollSkipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initView(context, attrs);
    }

    public ICDollSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context, attrs);
    }

    public ICDollSkipView(Context context) {
        super(context, null);
        this.initView(context, (AttributeSet)null);
    }

    public void initView(Context context, AttributeSet attrs) {
        // The layout is attached to this view, so the returned root is this view and every lookup
        // below searches its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_doll_skip, this, true);
        this.dollLayout = rootView.findViewById(R.id.rl_doll);
        this.rankingLayout = rootView.findViewById(R.id.rl_ranking);
        this.dollRankingText = rootView.findViewById(R.id.tv_doll_ranking);
        this.crownAnimView = rootView.findViewById(R.id.av_crown);
        this.skipNumberLayout = rootView.findViewById(R.id.rl_skip_number);
        this.skipNumberText = rootView.findViewById(R.id.tv_doll_skip_number);
        this.dollNameLayout = rootView.findViewById(R.id.ll_doll_name);
        this.dollNameLayout2 = rootView.findViewById(R.id.ll_doll_name_2);
        this.dollNameText = rootView.findViewById(R.id.tv_doll_name);
        this.dollNameText2 = rootView.findViewById(R.id.tv_doll_name_2);
        this.bleStatusImage = rootView.findViewById(R.id.iv_ble_connect_status);
        this.bleStatusImage2 = rootView.findViewById(R.id.iv_ble_connect_status_2);
        this.dollCircleImage = rootView.findViewById(R.id.iv_doll_circle);
        this.dollHaloImage = rootView.findViewById(R.id.iv_doll_halo);
        this.onFireImage = rootView.findViewById(R.id.iv_on_fire);
        this.dollAnimView = rootView.findViewById(R.id.v_anim_image);
        this.challengeNoticeText = rootView.findViewById(R.id.tv_doll_challenge_notice);
        // Runs last, after every field is bound, so an override can use all of them.
        this.onInitViews();
    }

    /**
     * Empty hook for subclasses.
     */
    public void onInitViews() {
    }

    /**
     * Returns early when the stage is unchanged, so margins and visibility are rebuilt only on a
     * transition. Because the stage starts at 0, a first call with 0 does nothing, and a value
     * outside 1–3 leaves every switchable view hidden.
     */
    public final void applyStage(int didStage) {
        if (didStage == this.stage) {
            return;
        }

        this.stage = didStage;
        this.setDollMarginTop(didStage);
        this.setSkipNumHeight(didStage);

        // Hiding everything first means each show method only lists what its stage needs.
        this.hideAllViews();
        if (this.stage == 1) {
            this.showReadyViews();
        } else if (this.stage == 2) {
            this.showSkippingViews();
        } else if (this.stage == 3) {
            this.showEndViews();
        }
    }

    /**
     * A player counts as best only with at least one skip, so a tie at zero is not highlighted.
     * For example, a best player with 12 skips gets scale 1.15 and a 7dp name margin, while one
     * with 0 skips gets 1.0 and 4dp.
     */
    public final void applyBestScale(View scaleView, PlayerInfo owner) {
        if (owner == null) {
            return;
        }
        boolean isBest = owner.isBest() && owner.getSkipCount() > 0;
        float scale = isBest ? 1.15f : 1.0f;
        scaleView.setScaleX(scale);
        scaleView.setScaleY(scale);
        ((RelativeLayout.LayoutParams)this.dollNameLayout.getLayoutParams()).topMargin = CommonUtils.dpToPx(this.getContext(), isBest ? 7.0f : 4.0f);
    }

    private void setDollMarginTop(int didStage) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.dollLayout.getLayoutParams();
        // The end stage pushes the doll down to 55dp; every other stage uses 13dp.
        layoutParams.topMargin = CommonUtils.dpToPx(this.getContext(), didStage == 3 ? 55.0f : 13.0f);
        this.dollLayout.setLayoutParams(layoutParams);
    }

    private void setSkipNumHeight(int didStage) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)this.skipNumberLayout.getLayoutParams();
        // In the end stage, -2 (WRAP_CONTENT) with no top margin lets the number area size itself;
        // otherwise it is fixed at 43dp with a 7dp margin.
        layoutParams.height = didStage == 3 ? -2 : CommonUtils.dpToPx(this.getContext(), 43.0f);
        layoutParams.topMargin = CommonUtils.dpToPx(this.getContext(), didStage == 3 ? 0.0f : 7.0f);
        this.skipNumberLayout.setLayoutParams(layoutParams);
    }

    public final void hideAllViews() {
        this.rankingLayout.setVisibility(View.GONE);
        this.skipNumberLayout.setVisibility(View.GONE);
        this.dollNameLayout.setVisibility(View.GONE);
        this.dollNameLayout2.setVisibility(View.GONE);
        this.dollCircleImage.setVisibility(View.GONE);
        this.dollHaloImage.setVisibility(View.GONE);
        this.challengeNoticeText.setVisibility(View.GONE);
    }

    public final void showReadyViews() {
        this.dollNameLayout.setVisibility(View.VISIBLE);
        this.dollCircleImage.setVisibility(View.VISIBLE);
        this.challengeNoticeText.setVisibility(View.VISIBLE);
    }

    public final void showSkippingViews() {
        this.skipNumberLayout.setVisibility(View.VISIBLE);
        this.dollNameLayout.setVisibility(View.VISIBLE);
    }

    public final void showEndViews() {
        this.rankingLayout.setVisibility(View.VISIBLE);
        this.skipNumberLayout.setVisibility(View.VISIBLE);
        this.dollNameLayout2.setVisibility(View.VISIBLE);
    }

    /**
     * For the player's own rope (matched by MAC), the notice depends on the connection, and an
     * unconnected rope gets orange text. For other players, the notice depends only on whether
     * doll params exist.
     */
    private void setViewReadyData(PlayerInfo owner) {
        if (owner == null) {
            return;
        }

        int stringRes;
        int color = Color.WHITE;
        if (SkipPlayerHelper.isSelf(owner.getStrMac())) {
            stringRes = owner.isConnect() ? R.string.skip_change_doll_notice_had : R.string.skip_change_doll_notice_no_active;
            if (!owner.isConnect()) {
                color = ResourceUtils.getColor2(R.color.color_text_skip_orange);
            }
        } else {
            stringRes = owner.getDollParams() == null ? R.string.skip_change_doll_notice_no :
                    R.string.skip_change_doll_notice_had;
        }

        this.challengeNoticeText.setTextColor(color);
        this.challengeNoticeText.setText(LocalizedStrings.getString(stringRes));
    }

    /**
     * The count text is formatted by DollManager from the player's data.
     */
    private void setViewSkippingData(PlayerInfo owner) {
        this.skipNumberText.setText(DollManager.getInstance().getSkipText(owner));
    }

    private void setViewEndData(PlayerInfo owner) {
        this.dollRankingText.setText(DollManager.getInstance().getRankingText(owner));
        this.skipNumberText.setText(DollManager.getInstance().getSkipText(owner));
    }

    /**
     * Has no null check; setData only calls it with a non-null player. A best player gets the
     * orange background and text. A player who is ready to skip gets a 4dp stroke and 21sp text
     * instead of 5dp and 25sp.
     */
    private void setViewsSkippingParams(PlayerInfo owner) {
        boolean isBest = owner.isBest() && owner.getSkipCount() > 0;
        this.skipNumberLayout.setBackgroundResource(isBest ? R.mipmap.bg_skip_number_best : R.mipmap.bg_skip_number);
        this.applyBestScale(this.skipNumberLayout, owner);
        this.skipNumberText.setTextColor(ResourceUtils.getColor2(isBest ? R.color.color_text_skip_orange : R.color.color_text_skip_blue));
        boolean isReadyToSkip = DollManager.getInstance().isReadyToSkip(owner);
        // The setters chain, so stroke, gradient and size are applied to the same text view in one
        // statement.
        this.skipNumberText.setStrokeWidthDp(isReadyToSkip ? 4 : 5).setGradientColors(DollManager.getInstance().getTextColors(isBest)).setTextSize(isReadyToSkip ? 21.0f : 25.0f);
    }

    private void setViewsEndParams(PlayerInfo owner) {
        this.skipNumberLayout.setBackground((Drawable)null);
        this.applyBestScale(this.skipNumberLayout, owner);
        int[] colors;
        // The order decides ties: a player who is both best and last gets orange, and gray applies
        // only to a last player who is not best.
        if (owner.isBest()) {
            colors = DollManager.getInstance().getOrangeTextColors();
        } else if (owner.isLast()) {
            colors = DollManager.getInstance().getGrayTextColors();
        } else {
            colors = DollManager.getInstance().getBlueTextColors();
        }
        this.applyBestScale(this.skipNumberLayout, owner);
        boolean isReadyToSkip = DollManager.getInstance().isReadyToSkip(owner);
        this.skipNumberText.setStrokeWidthDp(isReadyToSkip ? 4 : 5).setGradientColors(colors).setTextSize(isReadyToSkip ? 21.0f : 25.0f);
        // The ranking text shares the count's gradient so both match the player's standing.
        this.dollRankingText.setStrokeWidthDp(4).setGradientColors(colors);
    }

    /**
     * Without doll params, it shows the default doll icon at 40% alpha. Otherwise it reloads the
     * doll's own frames at full alpha. Clearing dollAnimStarted lets the next active skip start
     * the animation again.
     */
    private void setStopDollAnim2(PlayerInfo owner) {
        if (owner == null) {
            return;
        }
        if (owner.getDollParams() == null) {
            this.dollAnimView.configureAnimation(0, R.drawable.icon_doll_default, true);
            this.dollLayout.setAlpha(0.4f);
        } else {
            this.dollAnimView.setAnimationResources(owner.getDollParams().getResArrayAnimDrawable(), owner.getDollParams().getResFirstDrawable());
            this.dollLayout.setAlpha(1.0f);
        }
        this.dollAnimView.resetAnimation();
        this.dollAnimStarted = false;
    }

    /**
     * The doll animates only in skip mode 2 while the player is not stabilized. Any other case
     * clears the break flag and shows the still doll.
     */
    private void setDollImage2(PlayerInfo owner) {
        if (owner == null) {
            return;
        }
        if (owner.getSkipMode() != 2 || owner.isStabilized()) {
            this.breaking = false;
            setStopDollAnim2(owner);
            return;
        }

        this.dollLayout.setAlpha(1.0f);
        // While the player reports an active animation, the duration is refreshed on every call
        // (unless a break is running), even when the animation is already going.
        if (owner.isDollAnimStart()) {
            if (this.breaking) {
                return;
            }
            this.breakFinished = false;
            this.dollAnimView.setDuration(owner.getnDollDuration());

            if (dollAnimStarted) {
                return;
            }
            // Without doll params there are no frames to play, so dollAnimStarted stays false.
            if (owner.getDollParams() == null) {
                return;
            }
            dollAnimStarted = true;

            this.dollAnimView.setAnimationResources(owner.getDollParams().getResArrayAnimDrawable(), owner.getDollParams().getResFirstDrawable());
            this.dollAnimView.startAnimation();
        } else {
            // Once the player's animation stops, the flag is cleared so a later start runs the
            // frames again.
            dollAnimStarted = false;

            if (breaking) {
                return;
            }
            // A break plays only if breakFinished was cleared by an active animation; otherwise
            // the doll is reset to its still image.
            if (!breakFinished && owner.getDollParams() != null) {
                playBreakAnim(owner);
            } else {
                this.setStopDollAnim2(owner);
            }

        }
    }

    /**
     * Replaces the running frames with the doll's break frames, passing false as the last argument
     * where the default icon passes true. The listener keeps breaking set until the frames stop.
     */
    public final void playBreakAnim(PlayerInfo owner) {
        if (owner == null) {
            return;
        }
        if (owner.getDollParams() == null) {
            return;
        }

        breaking = true;
        this.dollAnimView.resetAnimation();
        this.dollAnimView.setDuration(166);
        this.dollAnimView.configureAnimation(owner.getDollParams().getResArrayAnimBreakDrawable(), owner.getDollParams().getResFirstDrawable(), false);
        this.dollAnimView.setAnimationListener(new FrameAnimationManager.FrameAnimationListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // The listener removes itself and releases both flags, so the next setDollImage2
                // call can reset or restart the doll.
                dollAnimView.setAnimationListener(null);
                breaking = false;
                breakFinished = true;
            }
        });
        this.dollAnimView.startAnimation();
    }

    /**
     * Stops any running fire first so a restart never overlaps the previous run; the handle is
     * built once with a 40 interval and reused.
     */
    public final void startOnFire() {
        this.stopOnFire();
        if (fireAnimHandle == null) {
            fireAnimHandle = FrameAnimationManager.getInstance().createAnimation(getContext(),
                    onFireImage, R.array.array_anim_on_fire, 40, true);

        }
        fireAnimHandle.start4();
    }

    /**
     * Fire shows only in skip mode 2, while not stabilized and on fire. onFireStarted makes the
     * start happen once per on-fire period rather than on every setData.
     */
    public final void updateOnFire(PlayerInfo owner) {
        if (owner.getSkipMode() != 2 || owner.isStabilized() || !owner.isOnFire()) {
            onFireImage.setVisibility(View.GONE);
            stopOnFire();
            onFireStarted = false;
            return;
        }

        if (onFireStarted) {
            return;
        }

        onFireStarted = true;
        onFireImage.setVisibility(View.VISIBLE);
        this.startOnFire();
    }

    public final void stopOnFire() {
        if (this.fireAnimHandle != null) {
            this.fireAnimHandle.stop4();
        }
    }

    /**
     * The halo appears only in skip mode 3 for the best player. Otherwise its animation is cleared
     * and it is hidden.
     */
    public final void updateHalo(PlayerInfo owner) {
        if (owner.getSkipMode() != 3 || !owner.isBest()) {
            this.dollHaloImage.clearAnimation();
            this.dollHaloImage.setVisibility(View.GONE);
            return;
        }

        ViewAnimations.startRotateAnimation(this.dollHaloImage, 10000);
        this.dollHaloImage.setVisibility(View.VISIBLE);
    }

    /**
     * Any other type, or null, is ignored without changing the view.
     */
    public void setData(Object data) {
        if (data == null || !(data instanceof PlayerInfo)) {
            return;
        }

        PlayerInfo owner = (PlayerInfo) data;
        // The player's skip mode doubles as the stage number, so it must use the same 1–3 values.
        this.applyStage(owner.getSkipMode());

        // setDollName; player number 100 is the robot
        String playerName;
        if (owner.getPlayerNumber() == 100) {
            playerName = ResourceUtils.getString3(R.string.skip_player_robot);
        } else {
            // For example, player number 3 shows the skip_player string followed by 3.
            playerName = ResourceUtils.getString3(R.string.skip_player) + owner.getPlayerNumber();

        }
        this.dollNameText.setText(playerName);
        this.dollNameText2.setText(playerName);
        // The robot never counts as having a doll, even with doll params.
        boolean hasDoll = owner.getDollParams() != null && owner.getPlayerNumber() != 100;

        // Your own rope always shows the Bluetooth icon. Another player's shows it only while
        // skipping or at the end, and only with a doll; for example, another player with a doll in
        // stage 1 gets no icon.
        boolean showBle = SkipPlayerHelper.isSelf(owner.getStrMac())
                || (this.stage == 2 || this.stage == 3) && hasDoll;
        this.bleStatusImage.setVisibility(showBle ? View.VISIBLE : View.GONE);
        if (showBle) {
            this.bleStatusImage.setImageResource(owner.isConnect() ? R.drawable.icon_ble_connected : R.drawable.icon_ble_disconnect);
        }

        this.bleStatusImage2.setVisibility(showBle ? View.VISIBLE : View.GONE);
        // The second icon's visibility follows showBle in every stage, but its image is set only
        // at the end stage, where its name row is shown.
        if (this.stage == 3) {
            this.bleStatusImage2.setImageResource(owner.isConnect() ? R.drawable.icon_ble_connected : R.drawable.icon_ble_disconnect);
        }

        // The doll, halo and fire are updated before the stage-specific styling on every call,
        // whether or not the stage changed.
        this.setDollImage2(owner);
        this.updateHalo(owner);
        this.updateOnFire(owner);

        if (this.stage == 1) {
            this.setViewReadyData(owner);
        } else if (this.stage == 2) {
            this.setViewsSkippingParams(owner);
            this.setViewSkippingData(owner);
        } else if (this.stage == 3) {
            this.setViewsEndParams(owner);
            this.setViewEndData(owner);
        }
    }

}
