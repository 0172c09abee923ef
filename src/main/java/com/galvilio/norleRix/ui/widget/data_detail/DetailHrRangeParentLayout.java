/*
 * Lists five heart-rate zones for a workout under a title, with a button that posts an EventBus
 * message asking for heart-rate details. setData takes an HrResult and has HrManager compute zone
 * durations and percentages from its decoded heart-rate list. It then posts refresh to the current
 * thread's Handler, and refresh rebuilds the rows from the manager's arrays. setShare must be
 * called before that posted refresh runs, because rebuildRanges reads shareMode when it decides
 * how to show the button.
 */
package com.galvilio.norleRix.ui.widget.data_detail;

import app.codec.HrManager;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.theme.ThemeManager;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.base.Constants;
import com.galvilio.norleRix.entity.MessageEvent;
import com.galvilio.norleRix.entity.hr.HrResult;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

public class DetailHrRangeParentLayout extends FrameLayout {
    public TextView titleView;
    public TextView detailButton;
    public LinearLayoutCompat rangeContainer;
    public HrResult hrResult;
    public HrManager rangeHelper;
    /**
     * Read only when the rows are rebuilt, not when it is set.
     */
    public boolean shareMode = false;

    public DetailHrRangeParentLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailHrRangeParentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailHrRangeParentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(2131558790, this, true);
        titleView = view.findViewById(R.id.title);
        detailButton = view.findViewById(R.id.check_details);
        rangeContainer = view.findViewById(R.id.range_container);
        // The click posts a MessageEvent carrying Constants.EventLunchHrActivity and -1 on the
        // default EventBus; this view does not handle the event itself.
        detailButton.setOnClickListener(v -> {
            EventBus.getDefault().post(new MessageEvent(Constants.EventLunchHrActivity, -1));
        });
        setTitles();
    }

    public final void refresh() {
        rebuildRanges();
    }

    /**
     * Needs the rangeHelper that setData assigns. Old rows are removed first so that repeated
     * refreshes don't stack up.
     */
    public final void rebuildRanges() {
        rangeContainer.removeAllViews();
        int[] rangeColors = rangeHelper.getZoneColors();
        String[] rangeNames = rangeHelper.getZoneNames();
        int[] rangeSeconds = rangeHelper.getSegmentDurations();
        int[] rangePercents = rangeHelper.getSegmentPercents();

        // 倒序添加五个区间
        for (int i = 4; i >= 0; i--) {
            // Each manager array must hold at least five entries. Counting down from index 4 puts
            // zone 4 at the top of the list and zone 0 at the bottom.
            DetailHrRangeLayout v = new DetailHrRangeLayout(getContext());
            v.bindRange(rangeColors[i], rangeNames[i], rangeHelper.getZoneRangeText(i), rangeSeconds[i], rangePercents[i]);
            rangeContainer.addView(v);
        }
        // In share mode the button is made INVISIBLE, so it still takes its space. Otherwise it is
        // tinted with the theme colour.
        if (shareMode) {
            detailButton.setVisibility(INVISIBLE);
            return;
        }

        ViewHelper.INSTANCE.setTextColors(ThemeManager.getThemeColor(), detailButton);
    }

    public void setTitles() {
        titleView.setText(StringResUtils.INSTANCE.getTranslatedString(2131952629));
        detailButton.setText(StringResUtils.INSTANCE.getTranslatedString(2131952591));
    }

    public void setData(Object data) {
        // The previous result is cleared first. Null or non-HrResult data then returns without a
        // rebuild, so the existing rows stay.
        hrResult = null;
        if (data != null && data instanceof HrResult) {
            hrResult = (HrResult) data;
        }

        if (hrResult == null) {
            return;
        }
        rangeHelper = HrManager.getInstance();
        rangeHelper.calculateSegments(hrResult.getList_hr_decode());
        // new Handler() binds to the calling thread's Looper, so setData must run on a thread that
        // has one, such as the main thread. Posting defers the rebuild until the current message
        // has finished.
        Handler mainHandler = new Handler();
        mainHandler.post(this::refresh);
    }

    public void setShare(boolean share) {
        this.shareMode = share;
    }
}
