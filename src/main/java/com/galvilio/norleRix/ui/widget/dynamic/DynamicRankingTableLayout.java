/*
 * Ranking card with a day/week tab pair and the top three entries. initView finds the views,
 * rounds and colours the card, wires the two tab rows and sizes two banner images from the screen
 * width. Tapping a tab sets selectedIndex, redraws the bold text and indicator images and then
 * notifies the listener. bindData fills three avatars and rows, and bindRow formats each score
 * according to the tab selected at that moment. Switching tabs does not rebind rows, so they keep
 * their format until bindData runs again.
 */
package com.galvilio.norleRix.ui.widget.dynamic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.typeface.FontHolder;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.entity.RankingInfo;
import com.galvilio.norleRix.utils.ImageLoader;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

public class DynamicRankingTableLayout extends FrameLayout {
    /**
     * 0 is the day tab and 1 is the week tab. bindRow reads this value to choose between
     * plain-score and duration formatting.
     */
    public int selectedIndex = 0;
    public OnSwitchHeaderListener mListener;

    public DynamicRankingTableLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public DynamicRankingTableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DynamicRankingTableLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void onInitViews() {
    }

    public void setData(Object data) {

    }


    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dynamic_ranking_table_layout, this, true);
        rootLayout = findViewById(R.id.root_layout);
        innerLayout = findViewById(R.id.inner_layout);
        day_rl = findViewById(R.id.day_rl);
        week_rl = findViewById(R.id.week_rl);
        day_tv = findViewById(R.id.day_tv);
        week_tv = findViewById(R.id.week_tv);
        day_img = findViewById(R.id.day_img);
        day_img2 = findViewById(R.id.day_img2);
        week_img = findViewById(R.id.week_img);
        week_img2 = findViewById(R.id.week_img2);
        user_bg = findViewById(R.id.user_bg);
        user_bg_img = findViewById(R.id.user_bg_img);
        img_head1 = findViewById(R.id.img_head1);
        img_head2 = findViewById(R.id.img_head2);
        img_head3 = findViewById(R.id.img_head3);
        tv_num1 = findViewById(R.id.tv_num1);
        tv_title1 = findViewById(R.id.tv_title1);
        tv_time1 = findViewById(R.id.tv_time1);
        tv_num2 = findViewById(R.id.tv_num2);
        tv_title2 = findViewById(R.id.tv_title2);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_num3 = findViewById(R.id.tv_num3);
        tv_title3 = findViewById(R.id.tv_title3);
        tv_time3 = findViewById(R.id.tv_time3);
        // The card corners go through applyRoundOutline with 8f. The inner area gets a vertical
        // gradient between the color_5D6CFF and color_3094FE resources.
        ViewHelper.INSTANCE.applyRoundOutline(8f, rootLayout);
        innerLayout.setBackground(ViewHelper.INSTANCE.createVerticalGradient(ColorUtils.getColor(R.color.color_5D6CFF), ColorUtils.getColor(R.color.color_3094FE)));
        onInitViews();
        bindTitles();
        day_rl.setOnClickListener(this::onDayTabClick);
        week_rl.setOnClickListener(this::onWeekTabClick);
        // Runs after the lookups and listeners so the initial day selection is drawn before the
        // banners are sized.
        updateTabState();
        // The banner image resource depends on whether SpHelper reports a simplified Chinese
        // setting.
        user_bg_img.setImageResource(SpHelper.INSTANCE.isSimplifiedChinese() ? R.mipmap.ranking_img : R.mipmap.ranking_img2);
        // Both banners keep fixed ratios to the screen width minus margins. On a 1080 px screen at
        // density 3, w2 = 1080 - 144 = 936, and h2 = 936 * 20 / 325 = 57 after truncation.
        int w2 = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(48f);
        int h2 = (int) (w2 * 20 / 325.0);
        setViewHeight(user_bg_img, h2);
        // In the same example, w3 = 1080 - 96 = 984, and h3 = 984 * 183 / 343 = 524 after
        // truncation.
        int w3 = ScreenUtils.getAppScreenWidth() - SizeUtils.dp2px(32f);
        int h3 = (int) (w3 * 183 / 343.0);
        setViewHeight(user_bg, h3);
    }

    public final void onDayTabClick(View view) {
        selectedIndex = 0;
        updateTabState();
        // The tab visuals update before the listener runs. The three rows are not rebound here, so
        // the caller must call bindData to get the other score format.
        if (mListener != null) mListener.onSwitch(selectedIndex);
    }

    public final void onWeekTabClick(View view) {
        selectedIndex = 1;
        updateTabState();
        if (mListener != null) mListener.onSwitch(selectedIndex);
    }

    public final void updateTabState() {
        ViewHelper.INSTANCE.setBoldText(selectedIndex == 0, day_tv);
        ViewHelper.INSTANCE.setBoldText(selectedIndex == 1, week_tv);
        // Each tab shows its two indicator images together. Hidden indicators are GONE, so they
        // free their layout space.
        day_img.setVisibility(selectedIndex == 0 ? View.VISIBLE : View.GONE);
        day_img2.setVisibility(selectedIndex == 0 ? View.VISIBLE : View.GONE);
        week_img.setVisibility(selectedIndex == 1 ? View.VISIBLE : View.GONE);
        week_img2.setVisibility(selectedIndex == 1 ? View.VISIBLE : View.GONE);
    }

    public ConstraintLayout rootLayout;

    public LinearLayoutCompat innerLayout;

    public RelativeLayout day_rl;

    public RelativeLayout week_rl;

    public TextView day_tv;

    public TextView week_tv;

    public ImageView day_img;

    public ImageView day_img2;

    public ImageView week_img;

    public ImageView week_img2;


    public ImageView user_bg;

    public ImageView user_bg_img;

    public QMUIRadiusImageView img_head1;

    public QMUIRadiusImageView img_head2;

    public QMUIRadiusImageView img_head3;

    public TextView tv_num1;

    public TextView tv_title1;

    public TextView tv_time1;

    public TextView tv_num2;

    public TextView tv_title2;

    public TextView tv_time2;

    public TextView tv_num3;

    public TextView tv_title3;

    public TextView tv_time3;

    /**
     * Null entries are replaced with an empty RankingInfo, so all three avatars and rows are still
     * updated, and the null guard in bindRow is not reached from here. Each avatar is loaded
     * through ImageLoader from the entry's photo value.
     */
    public void bindData(RankingInfo rankingInfo1, RankingInfo rankingInfo2, RankingInfo rankingInfo3) {
        if (rankingInfo1 == null)
            rankingInfo1 = new RankingInfo();
        if (rankingInfo2 == null)
            rankingInfo2 = new RankingInfo();
        if (rankingInfo3 == null)
            rankingInfo3 = new RankingInfo();
        ImageLoader.INSTANCE.loadImage(getContext(), rankingInfo1.getPhoto(), img_head1);
        ImageLoader.INSTANCE.loadImage(getContext(), rankingInfo2.getPhoto(), img_head2);
        ImageLoader.INSTANCE.loadImage(getContext(), rankingInfo3.getPhoto(), img_head3);
        bindRow(rankingInfo1, tv_num1, tv_title1, tv_time1);
        bindRow(rankingInfo2, tv_num2, tv_title2, tv_time2);
        bindRow(rankingInfo3, tv_num3, tv_title3, tv_time3);
    }

    /**
     * Sets the nickname on the second parameter and the score on the third, and setDinExp is
     * applied to that third view. On tab 0, the score appears as a plain integer and the fourth
     * view is GONE. Otherwise setDurationValue spreads the score across the third and fourth
     * views, and the fourth is shown.
     */
    public final void bindRow(RankingInfo rankingInfo, TextView title, TextView num, TextView time) {
        if (rankingInfo == null)
            return;
        FontHolder.Companion.setDinExp(num);
        title.setText(rankingInfo.getNickname());
        if (selectedIndex == 0) {
            num.setText(String.valueOf(rankingInfo.getScore()));
            time.setVisibility(View.GONE);
        } else {
            time.setVisibility(View.VISIBLE);
            ViewHelper.INSTANCE.setDurationValue(rankingInfo.getScore(), num, time);
        }
    }

    public void bindTitles() {
        day_tv.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.Data_Day));
        week_tv.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.Data_week));
    }

    /**
     * The cast requires the view's parent to be a ConstraintLayout. Only the height changes, and
     * setLayoutParams requests a new layout pass.
     */
    public final void setViewHeight(View view, int height) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    /**
     * Only one listener is kept: setting another replaces it, and null stops notifications.
     */
    public void setOnSwitchHeaderListener(OnSwitchHeaderListener onSwitchHeaderListener) {
        this.mListener = onSwitchHeaderListener;
    }

    public interface OnSwitchHeaderListener {
        void onSwitch(int selectedIndex);
    }
}
