/*
 * Shows the daily target count stored in SpHelper, with a title, unit and icon from its layout.
 * initView fills the title and value once while shared is still false. A caller who wants the
 * shared look calls setShare(true) and then refreshValue, which turns the three texts white and
 * hides the icon.
 */
package com.galvilio.norleRix.ui.widget.checkin;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.typeface.FontHolder;

import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.ViewHelper;

public class ICACheckInDailyTargetView extends RelativeLayout {

  public boolean shared = false;
  public RelativeLayout container;
  public TextView titleView;
  public TextView valueView;
  public TextView unitView;
  public ImageView iconView;

  public ICACheckInDailyTargetView(Context context) {
    super(context);
    initView(context, null);
  }

  public ICACheckInDailyTargetView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public ICACheckInDailyTargetView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  public void initView(Context context, AttributeSet attrs) {
    View root = LayoutInflater.from(context).inflate(R.layout.view_daily_skip_target, this, true);
    container = root.findViewById(R.id.container);
    titleView = root.findViewById(R.id.target_title_view);
    valueView = root.findViewById(R.id.target_value_view);
    unitView = root.findViewById(R.id.target_unit_view);
    iconView = root.findViewById(R.id.icon_view);
    // Whether the unit label shows is decided by ViewHelper, not by this view.
    ViewHelper.INSTANCE.setSkipUnitVisibility(unitView);
    FontHolder.Companion.setDinExp(valueView);

    showTitle();
    refreshValue();
  }

  public void setData(Object data) {

  }
  public void refreshValue(){
    // Reads the stored target on every call, so refreshValue also picks up a target changed since
    // the last call; a stored 500 shows as "500".
    int target = SpHelper.INSTANCE.getDailyTargetSkipCount();
    valueView.setText(String.valueOf(target));
    if (shared) {
      ViewHelper.INSTANCE.setTextColors(Color.WHITE, titleView, valueView, unitView);
      iconView.setVisibility(GONE);
    }
  }
  public void showTitle(){
    titleView.setText(R.string.chkin_daily_goal);
  }

  /**
   * Only stores the flag; nothing on screen changes until refreshValue runs.
   */
  public void setShare(boolean shared) {
    this.shared = shared;
  }
}
