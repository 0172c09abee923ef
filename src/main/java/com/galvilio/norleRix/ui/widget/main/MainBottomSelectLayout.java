/*
 * Builds a four-tab bottom bar from an inflated layout and draws one tab as selected. initTabs
 * fills three parallel lists (containers, labels, icons) in the same order. setupTabs then tags
 * the containers and labels with types 0 to 3 and sets their labels. selectTab can only run after
 * that, because it reads tabTypes by position. A tap does not change the selection itself:
 * onTabClick only forwards the tapped tab's tag to the listener, and the caller must call
 * selectTab to redraw.
 */
package com.galvilio.norleRix.ui.widget.main;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class MainBottomSelectLayout extends FrameLayout {
    public List<LinearLayoutCompat> tabLayouts = new ArrayList<>();
    public List<TextView> tabTexts = new ArrayList<>();
    public List<ImageView> tabIcons = new ArrayList<>();
    /**
     * One type per list position; setupTabs fills it as 0, 1, 2, 3, so each type equals its index.
     */
    public List<Integer> tabTypes = new ArrayList<>();
    public OnChangeBottomSelectListener listener;
    // 当前选中的索引
    public int selectedIndex = 0;

    public MainBottomSelectLayout(Context context) {
        super(context);
        init(context, null);
    }

    public MainBottomSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MainBottomSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setData(Object data) {
    }

    public void refreshSelection() {
        // 按当前索引刷新选中状态
        selectTab(selectedIndex);
    }

    // 初始化
    public void init(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the inflated views become children of this view and
        // findViewById on it finds them. The order below matters: setupTabs indexes the lists that
        // initTabs fills, and refreshSelection needs the tabTypes that setupTabs adds.
        LayoutInflater.from(context).inflate(2131558791, this, true);
        initTabs();
        setupTabs();
        //刷新选择
        this.refreshSelection();
        onLayoutReady();
    }

    private void initTabs() {
        View view = this;
        tabLayouts.add(view.findViewById(R.id.iv_main_choice_training_layout));
        tabLayouts.add(view.findViewById(R.id.iv_main_choice_profit_layout));
        tabLayouts.add(view.findViewById(R.id.iv_main_choice_badge_layout));
        tabLayouts.add(view.findViewById(R.id.iv_main_choice_my_layout));

        tabTexts.add(view.findViewById(R.id.tv_main_choice_training));
        tabTexts.add(view.findViewById(R.id.tv_main_choice_profit));
        tabTexts.add(view.findViewById(R.id.tv_main_choice_badge));
        tabTexts.add(view.findViewById(R.id.tv_main_choice_my));

        tabIcons.add(view.findViewById(R.id.iv_main_choice_training));
        tabIcons.add(view.findViewById(R.id.iv_main_choice_profit));
        tabIcons.add(view.findViewById(R.id.iv_main_choice_badge));
        tabIcons.add(view.findViewById(R.id.iv_main_bottom_tab_my));

        // 设置点击监听器
        for (int i = 0; i < tabLayouts.size(); i++) {
            // Listeners are set before the tags exist; the tag is read only at click time, by
            // which point setupTabs has set it.
            tabLayouts.get(i).setOnClickListener(this::onTabClick);
        }
    }

    // 点击事件
    public final void onTabClick(View v) {
        // Views without a tag are ignored, and no listener call happens.
        if (v.getTag() == null) {
            return;
        }
        int index = (Integer) v.getTag();
        if (listener != null) {
            listener.onTabSelected(index);
        }
    }

    public void selectTab(int index) {
        if (tabLayouts == null || tabLayouts.size() <= 0) {
            return;
        }
        // Stored even if no tab carries this tag, so refreshSelection redraws the same value
        // later.
        this.selectedIndex = index;
        for (int i = 0; i < tabLayouts.size(); i++) {

            LinearLayoutCompat tab = tabLayouts.get(i);
            // Matching uses each tab's tag, not its list position, and a tab without a tag counts
            // as type 0. Example: selectTab(2) makes the badge tab bold, with the selected colour,
            // its selected icon and a theme tint, and draws the other three unselected with a
            // transparent tint.
            boolean isSelected = index == (tab.getTag() != null ? (Integer) tab.getTag() : 0);
            TextView titleText = tabTexts.get(i);
            titleText.getPaint().setFakeBoldText(isSelected);
            titleText.setTextColor(ColorUtils.getColor(isSelected ? 2131100519 : 2131099900));
            tabIcons.get(i).setImageResource(iconResource(tabTypes.get(i), isSelected));
            // 设置图片着色
                    ViewHelper.INSTANCE.tintImageViews(isSelected ? ThemeManager.getThemeColor() : Color.TRANSPARENT, tabIcons.get(i));
        }
    }

    public void onLayoutReady() {
    }

    public void refreshTabTexts() {
        // Re-resolves the translated strings from each label's tag without inflating again; does
        // nothing before setupTabs has filled tabTypes.
        if (this.tabTypes == null || this.tabTypes.size() <= 0) {
            return;
        }
        for (TextView textView : tabTexts) {
            textView.setText(StringResUtils.INSTANCE.getTranslatedString(editTitleResource((Integer) textView.getTag())));
        }
    }

    public final void setupTabs() {

        // Cleared first, so a repeated call does not append more types than the four views.
        this.tabTypes.clear();
        tabTypes.add(0);
        tabTypes.add(1);
        tabTypes.add(2);
        tabTypes.add(3);
        for (int i = 0; i < this.tabTypes.size(); i++) {
            int tab = tabTypes.get(i);
            tabLayouts.get(i).setTag(tab);
            tabTexts.get(i).setTag(tab);
            tabTexts.get(i).setText(StringResUtils.INSTANCE.getTranslatedString(editTitleResource(tab)));
        }
    }

    /**
     * Unknown types fall back to the string used for type 0.
     */
    public final int editTitleResource(int type) {
        switch (type) {
            case 0:
                return 2131952723;
            case 1:
                return 2131952267;
            case 2:
                return 2131952719;
            case 3:
                return 2131952769;
            default:
                return 2131952723;
        }
    }

    /**
     * Unknown types fall back to type 0's selected icon.
     */
    public final int iconResource(int type, boolean isSelected) {
        switch (type) {
            case 0:
                if (isSelected) {
                    return 2131689858;
                }
                return 2131689859;
            case 1:
                if (isSelected) {
                    return 2131689850;
                }
                return 2131689851;
            case 2:
                if (isSelected) {
                    return 2131689852;
                }
                return 2131689853;

            case 3:
                if (isSelected) {
                    return 2131689855;
                }
                return 2131689856;
            default:
                return 2131689858;
        }
    }

    public void setOnChangeBottomSelectListener(OnChangeBottomSelectListener listener) {
        this.listener = listener;
    }

    // 回调接口
    public interface OnChangeBottomSelectListener {
        void onTabSelected(int index);
    }
}
