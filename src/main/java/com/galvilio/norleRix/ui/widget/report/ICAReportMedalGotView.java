/*
 * Shows earned medals in a three-column grid under a themed title card. The single medals list is
 * handed to the adapter when the adapter is created. setData clears and refills that list and then
 * calls refreshAdapter, which builds the adapter and grid on the first call from initView and on
 * later calls passes the list back through setNewData.
 */
package com.galvilio.norleRix.ui.widget.report;

import app.report.ReportBuilder;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;
import com.galvilio.norleRix.utils.report.ICAReportResult;

import java.util.ArrayList;
import java.util.List;

public class ICAReportMedalGotView extends FrameLayout {

    public int themeColor = ReportBuilder.getInstance().getColorPrimary();
    public TextView titleView;
    public ImageView leftIcon;
    public ImageView rightIcon;
    public LinearLayoutCompat cardLayout;
    public RecyclerView medalList;
    public ICAReportMedalAdapter medalAdapter;
    /**
     * The same list instance is given to the adapter, so it must be refilled in place, never
     * reassigned.
     */
    public final List medals = new ArrayList<>();

    public ICAReportMedalGotView(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICAReportMedalGotView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICAReportMedalGotView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void applyTheme() {
        ViewHelper.INSTANCE.setTextColors(themeColor, this.titleView);
        ViewHelper.INSTANCE.tintImageViews(themeColor, leftIcon, rightIcon);
    }

    public void initView(Context context, @Nullable AttributeSet attrs) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.item_report_medal_got, this, true);
        this.cardLayout = rootView.findViewById(R.id.card_layout);
        this.titleView = rootView.findViewById(R.id.medal_title_view);
        this.leftIcon = rootView.findViewById(R.id.left_icon);
        this.rightIcon = rootView.findViewById(R.id.right_icon);
        this.medalList = rootView.findViewById(R.id.medal_list);
        // Stops the grid from taking part in nested scrolling with an enclosing scrolling parent.
        this.medalList.setNestedScrollingEnabled(false);

        this.cardLayout.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8.0f)));
        this.titleView.setTextSize(SpHelper.INSTANCE.isChinese() ? 16 : 14);

        this.applyTheme();
        this.applyLabelTexts();
        this.refreshAdapter();
    }

    /**
     * medalAdapter is null only on the first call, which initView makes while the list is still
     * empty.
     */
    public final void refreshAdapter() {
        if (this.medalAdapter == null) {
            this.medalAdapter = new ICAReportMedalAdapter(this.medals);
            this.medalAdapter.setOnItemClickListener((adapter, view, position) -> {

            });
            this.medalList.setLayoutManager(new GridLayoutManager(this.getContext(), 3));
            this.medalList.setAdapter(this.medalAdapter);
        } else {
            this.medalAdapter.setNewData(this.medals);
        }
    }

    public void applyLabelTexts() {
        this.titleView.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.report_txt_title_medal));
    }

    /**
     * A wrong type, a null result or a null medal list all leave the grid empty, because the list
     * is cleared before the check.
     */
    public void setData(Object result) {
        ICAReportResult reportResult = null;
        if (result instanceof ICAReportResult) {
            reportResult = (ICAReportResult) result;
        }
        this.medals.clear();
        if (reportResult != null && reportResult.getListMedalGot() != null) {
            this.medals.addAll(reportResult.getListMedalGot());
        }
        this.refreshAdapter();
    }
}
