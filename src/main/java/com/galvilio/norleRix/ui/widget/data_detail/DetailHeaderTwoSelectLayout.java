/*
 * A segmented tab bar with up to three tabs, each tagged with a mode code. setDataMode stores the
 * modes, tags and labels the tabs in order, and shows the third tab only when there are three
 * modes. It also adjusts the side padding and highlights the first mode. A tap reads the tab's tag
 * and reports it to the registered listener, then restyles all tabs so the tapped one is
 * highlighted.
 */
package com.galvilio.norleRix.ui.widget.data_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class DetailHeaderTwoSelectLayout extends FrameLayout {
    public interface HeaderSelectListener {
        void onHeaderSelected(int mode);
    }

    /**
     * selectList and selectTvlist are parallel lists filled once in initView: index i in each
     * belongs to the same tab, in the order content1 to content3.
     */
    public List<LinearLayoutCompat> selectList = new ArrayList<>();
    public List<TextView> selectTvlist = new ArrayList<>();
    public int selectSelect = ColorUtils.getColor(2131099735);
    /**
     * Mode codes in tab order. updateTabStyles also uses the size of this list to find the last
     * tab in use.
     */
    public List<Integer> modeList = new ArrayList<>();
    public View container3View;
    public LinearLayoutCompat container;
    public HeaderSelectListener listener;
    /**
     * The inflated layout's side padding is kept so that setDataMode can restore it after widening
     * the padding for two tabs.
     */
    private int containerPaddingLeft;
    private int containerPaddingRight;

    public DetailHeaderTwoSelectLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailHeaderTwoSelectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailHeaderTwoSelectLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void onInitViews() {

    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(2131558817, this, true);
        container = view.findViewById(R.id.container);
        containerPaddingLeft = container.getPaddingLeft();
        containerPaddingRight = container.getPaddingRight();
        container3View = view.findViewById(R.id.container3View);

        selectList.add(view.findViewById(R.id.content1));
        selectList.add(view.findViewById(R.id.content2));
        selectList.add(view.findViewById(R.id.content3));
        selectTvlist.add(view.findViewById(R.id.text1));
        selectTvlist.add(view.findViewById(R.id.text2));
        selectTvlist.add(view.findViewById(R.id.text3));

        // All three tabs get a click listener, but a tap is ignored until setDataMode has tagged
        // that tab.
        for (int i = 0; i < selectList.size(); i++) {
            LinearLayoutCompat r = selectList.get(i);
            r.setOnClickListener(this::onTabClicked);
        }

        // Both hooks are empty here and run once, after the tab lists are filled.
        onInitViews();

        onDataChanged();
    }

    public final void onTabClicked(View v) {
        if (v.getTag() == null) {
            return;
        }
        int index = (int) v.getTag();
        // The listener is told before the restyle; with no listener set, the tabs are only
        // restyled.
        if (listener != null) {
            listener.onHeaderSelected(index);
        }
        updateTabStyles(index);
    }

    public void updateTabStyles(int mode) {

        for (int i = 0; i < selectList.size(); i++) {
            LinearLayoutCompat r = selectList.get(i);
            // An untagged tab compares as 0, so it never matches a real mode code.
            boolean select = mode == ((r.getTag() == null ? 0 : (int) r.getTag()));
            TextView t = selectTvlist.get(i);

            // 首尾两项使用单侧圆角
            if (i == 0) {
                r.setBackground(ViewHelper.INSTANCE.createLeftRoundedDrawable(ColorUtils.getColor(select ? ThemeManager.getThemeSecondColorRes() : 2131099854), SizeUtils.dp2px(16)));
            } else if (i == modeList.size() - 1) {
                // The last tab in use is found from modeList, not selectList. With two modes, tab
                // 1 gets right corners and the hidden third tab gets a plain colour.
                r.setBackground(ViewHelper.INSTANCE.createRightRoundedDrawable(ColorUtils.getColor(select ? ThemeManager.getThemeSecondColorRes() : 2131099854), SizeUtils.dp2px(16)));
            } else {
                r.setBackgroundColor(ColorUtils.getColor(select ? ThemeManager.getThemeSecondColorRes() : 2131099854));
            }
            // The selected tab gets 14sp bold text in the theme colour; the others get 12sp text
            // in a fixed colour.
            t.setTextSize(select ? 14 : 12);
            t.setTextColor(ColorUtils.getColor(select ? ThemeManager.getThemeColorRes() : 2131100510));
            ViewHelper.INSTANCE.setBoldText(select, t);
        }
    }

    public void onDataChanged() {

    }

    public void setDataMode(List<Integer> data) {
        // Null or empty input is ignored, and the previous modes and tab labels stay.
        if (data == null || data.size() < 1) {
            return;
        }
        modeList.clear();
        modeList.addAll(data);
        // Tabs are filled by position, so at most three modes fit. With fewer modes, the later
        // tabs keep their old tag and label.
        for (int i = 0; i < this.modeList.size(); i++) {
            int mode = this.modeList.get(i);
            selectList.get(i).setTag(mode);
            selectTvlist.get(i).setText(StringResUtils.INSTANCE.getTranslatedString(modeToLabelRes(mode)));
        }
        container3View.setVisibility(modeList.size() >= 3 ? VISIBLE : GONE);
        selectList.get(2).setVisibility(modeList.size() >= 3 ? VISIBLE : GONE);
        // Two or fewer modes set 47dp padding on each side; three modes restore the original
        // padding.
        if (data.size() <= 2) {
            container.setPadding(SizeUtils.dp2px(47), 0, SizeUtils.dp2px(47), 0);
        } else {
            container.setPadding(containerPaddingLeft, 0, containerPaddingRight, 0);
        }

        // The first mode is highlighted without notifying the listener, so the caller must show
        // the matching content itself.
        updateTabStyles(modeList.get(0));
    }

    public void setOnChangeHeaderSelectListener(HeaderSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Maps a mode code to the string resource id passed to getTranslatedString. Any code not
     * listed, such as 666, falls back to the same id as 222.
     */
    public final int modeToLabelRes(int mode) {
        switch (mode) {
            case 111:
                return 2131953274;
            case 222:
                return 2131952632;
            case 333:
                return 2131953464;
            case 444:
                return 2131953442;
            case 555:
                return 2131952150;
        }
        return 2131952632;
    }

    public void setData(Object data) {

    }
}
