/*
 * Reusable list row that inflates a title, a value, an arrow and a divider, then configures them
 * from XML attributes. The title comes from the translated-string helper rather than raw text.
 * Hiding the arrow also removes the value's end margin so the value sits at the edge. Callers
 * change the value later through setValueText.
 */
package com.galvilio.norleRix.ui.widget.mine;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;

import app.theme.ThemeManager;

public class ICAMineCommonItemView extends FrameLayout {
    public AppCompatTextView titleText, valueText;
    public AppCompatImageView arrowIcon;
    public View divider;

    public ICAMineCommonItemView(Context context) {
        super(context);
        initView(context,null);
    }

    public ICAMineCommonItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }


    public ICAMineCommonItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context,attrs);
    }

    public void initView(Context context,AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_mine_common_item, this, true);
        // No default style is applied. With attrs null (the one-argument constructor), every value
        // falls back to its default: no title, the Text100 colour, and value, arrow and divider
        // all shown.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ICAMineCommonItemView, 0, 0);
        // -1 means no title was given; any real resource id is used below to fetch a translated
        // string.
        int titleId = ta.getResourceId(R.styleable.ICAMineCommonItemView_title,-1);
        int valueColor = ta.getColor(R.styleable.ICAMineCommonItemView_valueColor, ColorUtils.getColor(R.color.Text100));
        boolean showValue = ta.getBoolean(R.styleable.ICAMineCommonItemView_showValue, true);
        boolean showArrow = ta.getBoolean(R.styleable.ICAMineCommonItemView_showArrow, true);
        boolean showDivider = ta.getBoolean(R.styleable.ICAMineCommonItemView_showDivider, true);
        ta.recycle();

        titleText = view.findViewById(R.id.tv_title);
        valueText = view.findViewById(R.id.tv_value);
        arrowIcon = view.findViewById(R.id.iv_arrow);
        divider = view.findViewById(R.id.divider);

        if (titleId != -1) {
            String title = StringResUtils.INSTANCE.getTranslatedString(titleId);
            titleText.setText(title);
        }
        valueText.setTextColor(valueColor);
        // The divider colour comes from the current theme background, not from an attribute.
        divider.setBackgroundColor(ThemeManager.getThemeBgColor());

        valueText.setVisibility(showValue ? View.VISIBLE : View.GONE);
        arrowIcon.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);

        if (!showArrow) {
            // The layout params are cast to RelativeLayout's, so tv_value must be a direct child
            // of a RelativeLayout in view_mine_common_item.
            ViewGroup.MarginLayoutParams lp = (RelativeLayout.LayoutParams) valueText.getLayoutParams();
            lp.setMarginEnd(SizeUtils.dp2px(0));
            valueText.setLayoutParams(lp);
        }
    }




    public void setData(Object object) {

    }

    public void setValueText(String valueText) {
        // The views are assigned in initView, which every constructor runs before this can be
        // called.
        if(this.valueText==null) return;
        this.valueText.setText(valueText);
    }
}
