/*
 * Shows a workout detail card with three sections (skip speed, heart rate and a trip list) and a
 * header of mode tabs that picks which section is visible. initView inflates the layout, binds
 * every child view and wires the header, so a tab tap goes through selectMode to
 * showContentForMode. setData takes a DetailContentUiManager and fills each section the manager
 * reports valid. It then configures the header tabs from the manager's mode list and decides
 * visibility. In share mode every valid section is shown at once and the header is hidden.
 * Otherwise only the section for the first mode is shown.
 */
package com.galvilio.norleRix.ui.widget.data_detail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;

import app.theme.ThemeManager;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.ui.widget.data_detail.chart.views.ICMHrChart;
import com.galvilio.norleRix.ui.widget.data_detail.speed.view.ICMSpeedChart;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.detail.DetailContentUiManager;

public class DetailContentLayout extends FrameLayout {
    public LinearLayoutCompat speedContainer;
    public LinearLayoutCompat hrContainer;
    public LinearLayoutCompat tripContainer;
    public DetailTripListLayout tripList;
    public DetailHeaderTwoSelectLayout headerSelect;
    public DetailHrRangeParentLayout hrRangeParent;
    public ICMSpeedChart speedChart;
    public TextView speedModeLabel;
    public TextView speedAverageView;
    public TextView speedMaxView;
    public View dividerView;
    public ICMHrChart hrChart;
    public TextView hrDeviceNameView;
    public TextView hrAverageView;
    public TextView hrMaxView;
    public TextView speedTitleView;
    public TextView hrTitleView;
    public TextView hrModeLabel;
    public int primaryThemeColor = ThemeManager.getDefaultSecondColor();
    public int secondaryThemeColor = ThemeManager.getDefaultDeepColor();

    public DetailContentLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public DetailContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DetailContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(2131558805, this, true);
        speedContainer = view.findViewById(R.id.speed_container);
        hrContainer = view.findViewById(R.id.hr_container);
        tripContainer = view.findViewById(R.id.trip_container);
        tripList = view.findViewById(R.id.trip_list);
        headerSelect = view.findViewById(R.id.header_select);
        hrRangeParent = view.findViewById(R.id.hr_range_parent);
        speedChart = view.findViewById(R.id.speedChart);
        speedModeLabel = view.findViewById(R.id.title_speed);
        hrModeLabel = view.findViewById(R.id.title_hr);
        speedAverageView = view.findViewById(R.id.speedAverage);
        speedMaxView = view.findViewById(R.id.speedMax);
        dividerView = view.findViewById(R.id.divider);
        hrChart = view.findViewById(R.id.chart_hr);
        speedTitleView = view.findViewById(R.id.tv_speed);
        hrDeviceNameView = view.findViewById(R.id.hrDevice);
        hrTitleView = view.findViewById(R.id.tv_hr);
        hrAverageView = view.findViewById(R.id.heartAverage);
        hrMaxView = view.findViewById(R.id.heartMax);
        // The header passes the tag of the tapped tab, which setDataMode set to a mode code, so
        // selectMode receives codes such as 111 or 444 directly.
        headerSelect.setOnChangeHeaderSelectListener(this::selectMode);
        setTitles();
    }

    public final void selectMode(int index) {
        showContentForMode(index);
    }

    // 111: speedContainer, 222: hrContainer, 333~666: tripContainer
    public final void showContentForMode(int index) {
        // At most one container is visible after this call, and an unknown code such as 0 hides
        // all three. Example: 444 hides speed and heart rate and shows the trip container.
        speedContainer.setVisibility(index == 111 ? VISIBLE : GONE);
        hrContainer.setVisibility(index == 222 ? VISIBLE : GONE);
        tripContainer.setVisibility(index == 333 || index == 444 || index == 555 || index == 666 ? VISIBLE : GONE);
    }


    public void setTitles() {
        speedTitleView.setText(StringResUtils.INSTANCE.getTranslatedString(2131952632));
        hrTitleView.setText(StringResUtils.INSTANCE.getTranslatedString(2131952632));
        speedModeLabel.setText(StringResUtils.INSTANCE.getTranslatedString(2131953274));
        hrModeLabel.setText(StringResUtils.INSTANCE.getTranslatedString(2131953274));
    }

    /**
     * Accepts any object but acts only on a DetailContentUiManager; null or any other type returns
     * with the view unchanged.
     */
    public void setData(Object data) {
        DetailContentUiManager manager = null;
        if (data != null && data instanceof DetailContentUiManager) {
            manager = (DetailContentUiManager) data;
        }

        if (manager != null) {
            // An empty manager hides the whole card, but the header below is still configured from
            // the same mode list.
            if (manager.isEmpty()) {
                setVisibility(GONE);
            } else {
                setVisibility(VISIBLE);
                // Each text is built as label, ":" and value, followed by the translated unit,
                // with no spaces between them.
                if (manager.isValidSkipSpeed()) {
                    String unit = StringResUtils.INSTANCE.getTranslatedString(2131952323);
                    speedAverageView.setText(StringResUtils.INSTANCE.getTranslatedString(2131953275) + ":" + manager.getSkipSpeedResult().getnSpeedAverage() + unit);
                    speedMaxView.setText(StringResUtils.INSTANCE.getTranslatedString(2131953276) + ":" + manager.getSkipSpeedResult().getnSpeedMax() + unit);
                    speedChart.setData(manager.getSkipSpeedResult());
                }
                if (manager.isValidHr()) {
                    hrDeviceNameView.setText(manager.getHrResult().getHr_device_name());
                    hrChart.setData(manager.getHrResult().getList_hr_decode());
                    // Share mode is passed before setData because the range parent builds its rows
                    // later in a posted callback and reads the flag at that point.
                    hrRangeParent.setShare(manager.isShare());
                    hrRangeParent.setData(manager.getHrResult());
                    String hrUnit = StringResUtils.INSTANCE.getTranslatedString(2131952634);
                    hrAverageView.setText(StringResUtils.INSTANCE.getTranslatedString(2131952612) + ":" + manager.getHrResult().getHr_average() + hrUnit);
                    hrMaxView.setText(StringResUtils.INSTANCE.getTranslatedString(2131952614) + ":" + manager.getHrResult().getHr_max() + hrUnit);
                }
                if (manager.isValidList()) {
                    tripList.setShare(manager.isShare());
                    tripList.setSkipData(manager.getRoomSkip(), manager.getSkipExtData());
                }
            }

            headerSelect.setDataMode(manager.getListMode());
            // The tab row appears only outside share mode and only with two or more modes; a
            // single mode needs no choice.
            headerSelect.setVisibility((!manager.isShare() && manager.getListMode().size() > 1) ? VISIBLE : GONE);
            // In share mode the sections are stacked rather than switched. Each valid section is
            // made visible, and a section not touched here keeps its current visibility.
            if (manager.isShare()) {
                if (manager.isValidSkipSpeed()) {
                    speedContainer.setVisibility(VISIBLE);
                }

                if (manager.isValidHr()) {
                    hrContainer.setVisibility(VISIBLE);
                }

                // The trip container is forced hidden in share mode unless isHappy reports true.
                if (!manager.isHappy()) {
                    tripContainer.setVisibility(GONE);
                }

                // The divider is shown only when both the speed and heart-rate sections are shown.
                if (manager.isValidSkipSpeed() && manager.isValidHr()) {
                    dividerView.setVisibility(VISIBLE);
                }

            } else if (manager.getListMode().size() > 0) {
                int first = manager.getListMode().get(0);
                showContentForMode(first);
            }
        }
    }
}
