/*
 * Four-tab ranking header on a rounded background. initView finds the tab rows and titles, binds
 * translated titles, wires one click handler per row and draws the initial selection. Each click
 * sets selectedIndex to a value from 0 to 3, redraws through updateTabState and then notifies the
 * OnSwitchHeaderListener. The selected tab gets bold text, the color_3e74ff text colour and a
 * white rounded background; the others get normal text, color_15ce63 and no background. Within
 * this class, selectedIndex changes only in the click handlers.
 */
package com.galvilio.norleRix.ui.widget.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

public class DynamicRankingHeaderLayout extends FrameLayout {
    public int selectedIndex = 0;
    public OnSwitchHeaderListener mListener;

    public DynamicRankingHeaderLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public DynamicRankingHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DynamicRankingHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Empty overridable hook. It runs after the container background is set and before the titles
     * and click listeners.
     */
    public void onInitViews() {
    }

    public void setData(Object data) {

    }


    /**
     * Title views are looked up by generic ids: tv_week comes from tv_first, tv_jump_rope from
     * tv_second and tv_calories from tv_third. The fourth row pairs rl_day with tv_step. The
     * lookups must precede bindTitles and updateTabState, which use these fields.
     */
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dynamic_ranking_header_layout, this, true);
        ll_container = findViewById(R.id.ll_ranking_header);
        rl_week = findViewById(R.id.rl_week);
        rl_jump_rope = findViewById(R.id.rl_jump_rope);
        rl_calories = findViewById(R.id.rl_calories);
        rl_day = findViewById(R.id.rl_day);
        tv_week = findViewById(R.id.tv_first);
        tv_jump_rope = findViewById(R.id.tv_second);
        tv_calories = findViewById(R.id.tv_third);
        tv_step = findViewById(R.id.tv_step);
        ll_container.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(ColorUtils.getColor(R.color.color_f5f7fa), SizeUtils.dp2px(8f)));
        onInitViews();
        bindTitles();
        rl_week.setOnClickListener(this::onTabOneClick);
        rl_jump_rope.setOnClickListener(this::onTabTwoClick);
        rl_calories.setOnClickListener(this::onTabThreeClick);
        rl_day.setOnClickListener(this::onTabFourClick);
        updateTabState();
    }

    public final void onTabOneClick(View view) {
        selectedIndex = 0;
        updateTabState();
        // The state is redrawn before the listener runs, so the listener sees the new selection.
        // With no listener set, a click only changes the visuals.
        if (mListener != null) mListener.onSwitch(selectedIndex);
    }

    public final void onTabTwoClick(View view) {
        selectedIndex = 1;
        updateTabState();
        if (mListener != null) mListener.onSwitch(selectedIndex);
    }

    public final void onTabThreeClick(View view) {
        selectedIndex = 2;
        updateTabState();
        if (mListener != null) mListener.onSwitch(selectedIndex);
    }

    /**
     * The fourth row uses index 3, which updateTabState pairs with both tv_step and rl_day.
     */
    public final void onTabFourClick(View view) {
        selectedIndex = 3;
        updateTabState();
        if (mListener != null) mListener.onSwitch(selectedIndex);
    }

    /**
     * Index i selects the i-th title and row in the order week, jump rope, calories, then step
     * with day. An index outside 0 to 3 leaves every tab unselected.
     */
    public final void updateTabState() {
        ViewHelper.INSTANCE.setBoldText(selectedIndex == 0, tv_week);
        ViewHelper.INSTANCE.setBoldText(selectedIndex == 1, tv_jump_rope);
        ViewHelper.INSTANCE.setBoldText(selectedIndex == 2, tv_calories);
        ViewHelper.INSTANCE.setBoldText(selectedIndex == 3, tv_step);
        tv_week.setTextColor(ColorUtils.getColor(selectedIndex == 0 ? R.color.color_3e74ff : R.color.color_15ce63));
        tv_jump_rope.setTextColor(ColorUtils.getColor(selectedIndex == 1 ? R.color.color_3e74ff : R.color.color_15ce63));
        tv_calories.setTextColor(ColorUtils.getColor(selectedIndex == 2 ? R.color.color_3e74ff : R.color.color_15ce63));
        tv_step.setTextColor(ColorUtils.getColor(selectedIndex == 3 ? R.color.color_3e74ff : R.color.color_15ce63));
        // One drawable is built per call and shared. The conditions are exclusive, so at most one
        // row holds it, and the others get a null background.
        GradientDrawable white = ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(7f));
        rl_week.setBackground(selectedIndex == 0 ? white : null);
        rl_jump_rope.setBackground(selectedIndex == 1 ? white : null);
        rl_calories.setBackground(selectedIndex == 2 ? white : null);
        rl_day.setBackground(selectedIndex == 3 ? white : null);
    }

    /**
     * Each title is fetched through StringResUtils when this runs, so calling bindTitles again
     * fetches the strings again.
     */
    public void bindTitles() {
        tv_week.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.Center_Activity_history));
        tv_jump_rope.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.TrainSetting_Favorite));
        tv_calories.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.Profile_Creat));
        tv_step.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.Stepping));
    }

    public LinearLayoutCompat ll_container;

    public TextView tv_week;

    public TextView tv_jump_rope;

    public TextView tv_calories;

    public TextView tv_step;

    public RelativeLayout rl_week;

    public RelativeLayout rl_jump_rope;

    public RelativeLayout rl_calories;

    public RelativeLayout rl_day;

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
