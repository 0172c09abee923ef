/*
 * Shows two lists of statistic pairs in separate RecyclerViews under themed labels: one built from
 * the average element group, one from the long-skip group. refresh loads both lists from
 * StatisticDetailHelper for a type and a StatisticInfo, then pushes them to the adapters. A null
 * StatisticInfo marks the data as empty, so the adapters are told to show placeholders. Colors
 * start as the theme's default second and deep colors and switch to the live theme colors through
 * setShareMode(false).
 */
package com.galvilio.norleRix.ui.widget.statistic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper;
import com.galvilio.norleRix.utils.statistic.StatisticElementGroups;
import com.galvilio.norleRix.utils.statistic.StatisticInfo;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class StatisticDurationLayout extends FrameLayout {

    public TextView label1;
    public TextView label2;
    public TextView label3;
    public ImageView icon1;
    public ImageView icon2;
    public RecyclerView recyclerView1;
    public RecyclerView recyclerView2;
    public RelativeLayout area1;
    public RelativeLayout area2;

    public StatisticDurationAdapter durationAdapter1;
    public StatisticDurationAdapter durationAdapter2;

    public List<StatisticTwoElementInfo> durationList1 = new ArrayList<StatisticTwoElementInfo>();
    public List<StatisticTwoElementInfo> durationList2 = new ArrayList<StatisticTwoElementInfo>();

    /**
     * Starts true, so adapters built before any data arrives get the placeholder flag.
     */
    public boolean emptyData = true;
    public StatisticDetailHelper repository = StatisticDetailHelper.getInstance();
    public int colorTheme = ThemeManager.getDefaultSecondColor();
    public int colorBg = ThemeManager.getDefaultDeepColor();

    /**
     * Only fills the lists. The adapters see the new data after updateAdapters, which refresh
     * calls next.
     */
    public final void loadData(int type, StatisticInfo data) {
        this.emptyData = data == null;
        durationList1.clear();
        durationList2.clear();
        durationList1.addAll(repository.buildPairedElements(StatisticElementGroups.AVG_ELEMENTS, type, data));
        durationList2.addAll(repository.buildPairedElements(StatisticElementGroups.LONG_SKIP_ELEMENTS, type, data));
    }

    /**
     * Ends in updateAdapters so that the adapters also pick up colorTheme.
     */
    public void applyTheme() {
        ViewHelper.INSTANCE.setTextColors(this.colorTheme, label1, label2, label3);
        ViewHelper.INSTANCE.tintImageViews(this.colorTheme, icon1, icon2);
        ViewHelper.INSTANCE.setBackgroundTint(this.colorBg, area1, area2);
        updateAdapters();
    }

    /**
     * Passing true keeps the current colors, which are the defaults unless false was passed
     * earlier. Passing false takes the current theme colors.
     */
    public void setShareMode(boolean isShareMode) {
        if (!isShareMode) {
            this.colorTheme = ThemeManager.getThemeColor();
            this.colorBg = ThemeManager.getThemeSecondColor();
        }
        applyTheme();
    }

    public void setData(Object data) {
    }

    public StatisticDurationLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public StatisticDurationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StatisticDurationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context)
                                  .inflate(R.layout.layout_skip_statistic_duration, this, true);
        label1=view.findViewById(R.id.txt_label_one);
        label2=view.findViewById(R.id.txt_label_two);
        label3=view.findViewById(R.id.txt_label_three);
        recyclerView1=view.findViewById(R.id.rv_statistic_one);
        recyclerView2=view.findViewById(R.id.rv_statistic_two);
        icon1=view.findViewById(R.id.img_current);
        icon2=view.findViewById(R.id.img_total);
        area1=view.findViewById(R.id.area_current);
        area2=view.findViewById(R.id.area_total);
        // Caps the first label at half the screen width.
        label1.setMaxWidth(ScreenUtils.getScreenWidth() / 2);
        // Runs before any data is loaded, so both adapters are created here around empty lists
        // with the placeholder flag set.
        applyTheme();
        setLabels();
    }

    /**
     * Each adapter is created once around its own list. Later calls pass it the placeholder flag,
     * the theme color and the list again.
     */
    public final void updateAdapters() {
        if (this.durationAdapter1 == null) {
            this.durationAdapter1 = new StatisticDurationAdapter(this.durationList1);
            this.durationAdapter1.setPlaceholder(this.emptyData);
            this.durationAdapter1.setThemeColor(this.colorTheme);
            recyclerView1.setAdapter(this.durationAdapter1);
        } else {
            durationAdapter1.setPlaceholder(this.emptyData);
            durationAdapter1.setThemeColor(this.colorTheme);
            durationAdapter1.setNewData(durationList1);
        }
        if (this.durationAdapter2 == null) {
            this.durationAdapter2 = new StatisticDurationAdapter(this.durationList2);
            durationAdapter2.setPlaceholder(this.emptyData);
            durationAdapter2.setThemeColor(this.colorTheme);
            recyclerView2.setAdapter(this.durationAdapter2);
        } else {
            durationAdapter2.setPlaceholder(this.emptyData);
            durationAdapter2.setThemeColor(this.colorTheme);
            durationAdapter2.setNewData(durationList2);
        }
    }

    /**
     * The only method here that both loads new data and shows it; type and data go to loadData
     * unchanged.
     */
    public void refresh(int type, StatisticInfo data) {
        loadData(type, data);
        updateAdapters();
    }

    public void setLabels() {
        label1.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.history_detail_avg_frequency));
        label2.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.longest_jump_time));
        label3.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.history_detail_calories));
    }
}
