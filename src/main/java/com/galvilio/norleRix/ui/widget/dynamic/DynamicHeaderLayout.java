/*
 * Three-tab header strip that keeps a single selectedIndex from 0 to 2. That index decides which
 * title is bold and which white indicator is visible. Tapping a tab sets the index, redraws the
 * tabs through updateTabState and then reports the index to the registered OnSwitchHeaderListener.
 * setSelectedIndex changes the index from code without notifying the listener. All setup runs from
 * the constructors through initView, so the view fields are filled before any click handler can
 * fire.
 */
package com.galvilio.norleRix.ui.widget.dynamic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

public class DynamicHeaderLayout extends FrameLayout {
    /**
     * Field initializers run before the constructor bodies call initView, so the first
     * updateTabState draws tab 0 as selected.
     */
    public int selectedIndex = 0;
    public OnSwitchHeaderListener mListener;

    public DynamicHeaderLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public DynamicHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DynamicHeaderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Empty overridable hook. It runs after the views are looked up and before the titles are
     * bound and the click listeners attached.
     */
    public void onInitViews() {
    }

    public void setData(Object data) {

    }


    /**
     * The lookups must come first because bindTitles, the click wiring and updateTabState all
     * dereference these fields. updateTabState runs last so the initial selection is drawn.
     */
    public void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.dynamic_header_layout, this, true);
        ll_first = findViewById(R.id.ll_first);
        ll_second = findViewById(R.id.ll_second);
        ll_third = findViewById(R.id.ll_third);
        tv_first = findViewById(R.id.tv_first);
        tv_second = findViewById(R.id.tv_second);
        tv_third = findViewById(R.id.tv_third);
        indicator_first = findViewById(R.id.indicator_first);
        indicator_second = findViewById(R.id.indicator_second);
        indicator_third = findViewById(R.id.indicator_third);
        ViewHelper.INSTANCE.setRoundedBackground(Color.WHITE, 1.5f, indicator_first, indicator_second, indicator_third);
        onInitViews();
        bindTitles();
        ll_first.setOnClickListener(this::onFirstTabClick);
        ll_second.setOnClickListener(this::onSecondTabClick);
        ll_third.setOnClickListener(this::onThirdTabClick);
        updateTabState();
    }

    /**
     * The visuals are updated before the listener is called, so a listener that inspects this view
     * sees the new selection. With no listener registered, a click only redraws.
     */
    public final void onFirstTabClick(View view) {
        selectedIndex = 0;
        updateTabState();
        if (mListener != null) mListener.onSwitch(selectedIndex);
    }

    public final void onSecondTabClick(View view) {
        selectedIndex = 1;
        updateTabState();
        if (mListener != null) mListener.onSwitch(selectedIndex);
    }

    public final void onThirdTabClick(View view) {
        selectedIndex = 2;
        updateTabState();
        if (mListener != null) mListener.onSwitch(selectedIndex);
    }

    /**
     * For an index of 0, 1 or 2, each comparison is true for exactly one tab, so one title is bold
     * and one indicator is shown. Hidden indicators are INVISIBLE rather than GONE, so they keep
     * their layout space.
     */
    public final void updateTabState() {
        ViewHelper.INSTANCE.setBoldText(selectedIndex == 0, tv_first);
        ViewHelper.INSTANCE.setBoldText(selectedIndex == 1, tv_second);
        ViewHelper.INSTANCE.setBoldText(selectedIndex == 2, tv_third);
        indicator_first.setVisibility(selectedIndex == 0 ? View.VISIBLE : View.INVISIBLE);
        indicator_second.setVisibility(selectedIndex == 1 ? View.VISIBLE : View.INVISIBLE);
        indicator_third.setVisibility(selectedIndex == 2 ? View.VISIBLE : View.INVISIBLE);
    }

    public void bindTitles() {
        tv_first.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.Rankings_day));
        tv_second.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.RankingScreen_Jump_rope));
        tv_third.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.RankingScreen_Calories));
    }

    public TextView tv_first;
    public TextView tv_second;
    public TextView tv_third;
    public LinearLayoutCompat ll_first;
    public LinearLayoutCompat ll_second;
    public LinearLayoutCompat ll_third;
    public View indicator_first;
    public View indicator_second;
    public View indicator_third;

    public void setSelectedIndex(int selectedIndex) {
        // Clamps the index into 0..2 before redrawing: -1 becomes 0 and 5 becomes 2. Unlike the
        // tab clicks, it does not call the listener.
        this.selectedIndex = selectedIndex < 0 ? 0 : selectedIndex > 2 ? 2 : selectedIndex;
        updateTabState();
    }

    public void setOnSwitchHeaderListener(OnSwitchHeaderListener onSwitchHeaderListener) {
        this.mListener = onSwitchHeaderListener;
    }

    public interface OnSwitchHeaderListener {
        void onSwitch(int selectedIndex);
    }
}
