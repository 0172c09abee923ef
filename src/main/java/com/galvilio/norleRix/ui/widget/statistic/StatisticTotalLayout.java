/*
 * Shows a card of total statistics whose rows come from StatisticDetailHelper.buildFullDetails; it
 * lists the first four rows until the expand area is tapped. setData accepts any object and treats
 * anything other than a StatisticInfo as no data: it shows the empty area and disables share and
 * expand. updateList copies the visible rows into displayList and pushes them to an adapter
 * created on first use, and theme, label and data changes all end there. Taps on the share icon go
 * to the share listener. setShare(true) fixes the card in an expanded form with a date stamp.
 */
package com.galvilio.norleRix.ui.widget.statistic;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.RotationAnimator;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.TimeConverter;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo;
import com.galvilio.norleRix.utils.statistic.StatisticDetailHelper;
import com.galvilio.norleRix.utils.statistic.StatisticInfo;

import app.theme.ThemeManager;

import java.util.ArrayList;
import java.util.List;

public class StatisticTotalLayout extends FrameLayout {

    public LinearLayoutCompat containerLayout;
    public ImageView icon1;
    public ImageView icon2;
    public RecyclerView recyclerView;
    public TextView label1;
    public TextView label2;
    public TextView label3;
    public TextView label4;
    public View shareView;
    public RelativeLayout button1;
    public RelativeLayout button2;
    public ImageView icon3;
    public ImageView icon4;

    public View.OnClickListener clickListener;

    public StatisticTotalAdapter adapter;

    /**
     * Rows currently given to the adapter, always a prefix of dataList.
     */
    public List<DetailAdapterInfo> displayList = new ArrayList<DetailAdapterInfo>();
    public List<DetailAdapterInfo> dataList = new ArrayList<DetailAdapterInfo>();
    public final int maxItems = 4;
    public boolean expanded = false;
    public StatisticDetailHelper repository = StatisticDetailHelper.getInstance();
    public int colorTheme = ThemeManager.getDefaultSecondColor();
    public int colorBg = ThemeManager.getDefaultDeepColor();

    public final void loadData(StatisticInfo data) {
        this.dataList.clear();
        this.dataList.addAll(repository.buildFullDetails(data));
    }

    public void applyTheme() {
        ViewHelper.INSTANCE.tintImageViews(this.colorTheme, icon1, icon2, icon3);
        icon2.setBackground(ViewHelper.INSTANCE.createCircleDrawable(this.colorBg));
        ViewHelper.INSTANCE.setTextColors(this.colorTheme, label2);
        updateList();
    }

    public void setShareMode(boolean isShareMode) {
        if (!isShareMode) {
            this.colorTheme = ThemeManager.getThemeColor();
            this.colorBg = ThemeManager.getThemeSecondColor();
        }
        applyTheme();
    }

    /**
     * For example, passing a String behaves like passing null: the empty area becomes visible, and
     * the share icon and expand area are disabled.
     */
    public void setData(Object data) {
        StatisticInfo info = null;
        if (data != null && data instanceof StatisticInfo) {
            info = (StatisticInfo) data;
        }
        this.button2.setVisibility(info == null ? View.VISIBLE : View.GONE);
        this.icon2.setEnabled(info != null);
        this.button1.setEnabled(info != null);
        loadData(info);
        updateList();
    }

    public void setOnClickShareListener(View.OnClickListener listener){
        this.clickListener = listener;
    }

    /**
     * Passing false changes nothing, so this method cannot undo the share form once it is applied.
     */
    public void setShare(boolean share) {
        if (share){
            this.expanded = true;
            this.label4.setVisibility(View.VISIBLE);
            this.icon2.setVisibility(View.GONE);
            this.button1.setVisibility(View.GONE);
            this.shareView.setVisibility(View.GONE);
        }
    }

    public StatisticTotalLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public StatisticTotalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public StatisticTotalLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.layout_skip_statistic_total, this, true);
        this.containerLayout = view.findViewById(R.id.layout_container);
        icon1=view.findViewById(R.id.img_date);
        icon2=view.findViewById(R.id.img_share);
        icon3=view.findViewById(R.id.img_expand);
        icon4 = view.findViewById(R.id.img_climb);
        label1=view.findViewById(R.id.txt_date_label);
        label2=view.findViewById(R.id.txt_expand);
        label3=(TextView) view.findViewById(R.id.txt_date);
        label4= (TextView) view.findViewById(R.id.txt_share_date);
        recyclerView=view.findViewById(R.id.recyclerView);
        button1 = view.findViewById(R.id.area_expand);
        button2 = view.findViewById(R.id.area_empty);
        shareView = view.findViewById(R.id.view_placeholder);
        recyclerView.setNestedScrollingEnabled(false);
        // The date stamp is fixed when the view is created and formatted for the language saved in
        // SpHelper. Only setShare(true) makes it visible.
        label4.setText(TimeConverter.INSTANCE.formatDateTime(TimeConverter.INSTANCE.currentTimestamp(), SpHelper.INSTANCE.getLanguage()));
        ViewHelper.INSTANCE.setCornerBackground(Color.WHITE, 8, containerLayout);
        ViewHelper.INSTANCE.setCornerBackground(ColorUtils.getColor(R.color.grey), 8, button2);
        button1.setOnClickListener(v -> onExpandClick(v));
        icon2.setOnClickListener(v -> onShareClick(v));
        // applyTheme and setLabels each call updateList, which returns early while dataList is
        // still empty. The list is first filled by loadData(null) below.
        applyTheme();
        setLabels();
        RotationAnimator.startRotation(icon4, 5000);
        loadData(null);
        updateList();
        updateExpandButton();
    }

    public final void onExpandClick(View view) {
        this.expanded = !this.expanded;
        updateList();
        updateExpandButton();
    }

    public final void onShareClick(View view) {
        if (this.clickListener != null){
            this.clickListener.onClick(view);
        }
    }

    /**
     * Returns without touching the adapter while dataList is empty, so the previous rows stay
     * shown. Otherwise the collapsed card copies the first maxItems rows and the expanded card
     * copies all of them. With ten rows, that is 4 collapsed and 10 expanded.
     */
    public final void updateList() {
        if (this.dataList.size() <= 0) return;
        this.displayList.clear();
        int count = this.expanded ? this.dataList.size() : this.maxItems;
        for (int i = 0; i < count; i++) {
            displayList.add(this.dataList.get(i));
        }
        if (this.adapter == null){
            this.adapter = new StatisticTotalAdapter(displayList);
            this.adapter.setThemeColors(this.colorTheme, this.colorBg);
            recyclerView.setAdapter(this.adapter);
        }else{
            adapter.setThemeColors(this.colorTheme, this.colorBg);
            adapter.setNewData(displayList);
        }
    }

    /**
     * While expanded, the arrow points up and the text offers to collapse; otherwise the arrow
     * points down and the text offers to expand.
     */
    public final void updateExpandButton() {
        icon3.setImageResource(this.expanded ? R.mipmap.icon_arrow_top : R.mipmap.icon_arrow_down);
        label2.setText(StringResUtils.INSTANCE.getTranslatedString(this.expanded ? R.string.chat_collapse : R.string.chat_expand));
    }

    public void setLabels() {
        label1.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.total_statistics));
        label3.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.training_data));
        updateList();
    }
}
