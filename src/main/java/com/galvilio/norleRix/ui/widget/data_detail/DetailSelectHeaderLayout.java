package com.galvilio.norleRix.ui.widget.data_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabs over a skip record's pages: its data and its camera video. A tap selects the tab and
 * tells the listener its index; selectIndex follows the pager without telling it.
 */
public class DetailSelectHeaderLayout extends LinearLayout {
    public interface OnSwitchHeaderListener {
        void onSwitch(int index);
    }

    public List<TextView> tabs = new ArrayList<>();
    public int selectedIndex = 0;
    public OnSwitchHeaderListener listener;

    public DetailSelectHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        addTab(R.string.detail_header_data);
        addTab(R.string.detail_header_video);
        refreshUi();
    }

    private void addTab(int textRes) {
        TextView tab = new TextView(getContext());
        tab.setText(StringResUtils.INSTANCE.getTranslatedString(textRes));
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, SizeUtils.dp2px(8), 0, SizeUtils.dp2px(8));
        int index = tabs.size();
        tab.setOnClickListener(v -> {
            selectIndex(index);
            if (listener != null) listener.onSwitch(index);
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        tabs.add(tab);
    }

    public void setOnSwitchHeaderListener(OnSwitchHeaderListener listener) {
        this.listener = listener;
    }

    public void selectIndex(int index) {
        selectedIndex = index;
        refreshUi();
    }

    /** Draws the tabs in the current theme: the selected one bold in the theme colour. */
    public void refreshUi() {
        for (int i = 0; i < tabs.size(); i++) {
            boolean selected = i == selectedIndex;
            TextView tab = tabs.get(i);
            tab.setTextColor(selected ? ThemeManager.getThemeColor() : ColorUtils.getColor(R.color.cl_FF828282));
            ViewHelper.INSTANCE.setBoldText(selected, tab);
        }
    }
}
