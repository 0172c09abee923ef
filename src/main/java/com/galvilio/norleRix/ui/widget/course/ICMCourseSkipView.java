/*
 * Shows three course values and an hr panel, all inflated from course_number_view. setupView
 * caches the child views, styles the bars, caps, badge and icon, sets the translated labels and
 * writes zero defaults, then measures the width of one digit. updateValues writes the clamped
 * values and moves the two unit labels right in step with each value's digit count. setHrData
 * shows or hides the hr parts and asks the shared HrManager, fetched in every constructor before
 * setupView, for the zone name and percent. That percent drives an animated vertical bias on the
 * indicator.
 */
package com.galvilio.norleRix.ui.widget.course;

import app.codec.HrManager;
import app.typeface.FontHolder;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.CalcUtil;
import com.galvilio.norleRix.utils.ViewHelper;

public class ICMCourseSkipView extends RelativeLayout {
    public HrManager dataHelper;
    public View progressLeftBar;
    public View progressRightBar;
    public View progressMidBar;
    public View leftCap;
    public View rightCap;


    public TextView titleView;
    public TextView subtitleView;
    public TextView label1View;
    public TextView label2View;
    public TextView valueView1;
    public TextView valueView2;
    public TextView valueView3;
    public TextView hrValueView;
    public TextView unitView1;
    public TextView unitView2;

    public TextView labelView3;
    public TextView hrLabelView;


    public LinearLayoutCompat leftPanel;
    public LinearLayoutCompat hrPanel;
    public TextView badgeView;
    public ImageView iconView;
    public View indicatorView;

    public RelativeLayout hrIconLayout;
    public RelativeLayout hrLayout;

    public RelativeLayout valueLayout1;
    public RelativeLayout valueLayout2;
    public RelativeLayout valueLayout3;


    public ICMCourseSkipView(Context context) {
        super(context);
        this.dataHelper = HrManager.getInstance();
        this.setupView(context, null);
    }

    public ICMCourseSkipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.dataHelper = HrManager.getInstance();
        this.setupView(context, attrs);
    }

    public ICMCourseSkipView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.dataHelper = HrManager.getInstance();
        this.setupView(context, attrs);
    }

    public void onPreInit() {
    }

    public void setupView(Context context, AttributeSet attrs) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.course_number_view, (ViewGroup)this, true);

        this.progressLeftBar = (View)view.findViewById(R.id.left_bar);
        this.progressRightBar = (View)view.findViewById(R.id.right_bar);
        this.progressMidBar = (View)view.findViewById(R.id.mid_bar);

        this.leftCap = (View)view.findViewById(R.id.leftCap);
        this.rightCap = (View)view.findViewById(R.id.rightCap);

        this.titleView = (TextView)view.findViewById(R.id.title);
        this.subtitleView = (TextView)view.findViewById(R.id.subtitle);
        this.label1View = (TextView)view.findViewById(R.id.labelView1);
        this.label2View = (TextView)view.findViewById(R.id.label2);
        this.valueView1 = (TextView)view.findViewById(R.id.valueView1);
        this.valueView2 = (TextView)view.findViewById(R.id.valueView2);
        this.valueView3 = (TextView)view.findViewById(R.id.valueView3);
        this.hrValueView = (TextView)view.findViewById(R.id.hr_value);
        this.unitView1 = (TextView)view.findViewById(R.id.unit1);
        this.unitView2 = (TextView)view.findViewById(R.id.unit2);
        this.labelView3 = (TextView)view.findViewById(R.id.labelView3);
        this.hrLabelView = (TextView)view.findViewById(R.id.hr_label);
        this.leftPanel = (LinearLayoutCompat)view.findViewById(R.id.left_panel);
        this.hrPanel = (LinearLayoutCompat)view.findViewById(R.id.hr_panel);
        this.badgeView = (TextView)view.findViewById(R.id.badge_text);
        this.iconView = (ImageView)view.findViewById(R.id.hr_icon);
        this.indicatorView = view.findViewById(R.id.indicator);

        this.hrIconLayout=view.findViewById(R.id.hr_icon_layout);
        this.hrLayout=view.findViewById(R.id.hr_layout);

        this.valueLayout1=view.findViewById(R.id.valueLayout1);
        this.valueLayout2=view.findViewById(R.id.valueLayout2);
        this.valueLayout3=view.findViewById(R.id.valueLayout3);


        // A single horizontal gradient, built from the two progress-left colors, is handed to
        // ViewHelper for all three bar views.
        ViewHelper.INSTANCE.setBackgroundWithDimAlpha(ViewHelper.INSTANCE.createHorizontalGradient(ColorUtils.getColor(R.color.colorProgressLeftStart), ColorUtils.getColor(R.color.colorProgressLeftEnd)), this.progressLeftBar, this.progressRightBar, this.progressMidBar);


        FontHolder.Companion companion = FontHolder.Companion;
        // Both the three value fields and the hr value use the typeface that FontHolder provides
        // through setDingTalk.
        companion.setDingTalk(valueView1,valueView2,valueView3,hrValueView);


        ViewHelper.INSTANCE.setBottomRoundedBackground(ColorUtils.getColor(2131099894), 4, this.leftCap);
        ViewHelper.INSTANCE.setTopRoundedBackground(ColorUtils.getColor(2131099898), 4, this.rightCap);




        // The onPreInit hook runs after every child view is found and styled but before the labels
        // and default values are written.
        this.onPreInit();
        this.bindLabels();

        //默认数据
        this.updateValues(0 ,0, 0f);

        //信息面板默认宽度 dp
        hrPanel.getLayoutParams().width= SizeUtils.dp2px(SpHelper.INSTANCE.isChineseLanguage() ? 54 : 88);

        // The same tinted color is used for the badge's 6dp rounded background and to tint the
        // icon, so the two match.
        int alpha_bgColor = ViewHelper.INSTANCE.withAlpha (0.9f,ColorUtils.getColor(R.color.colorBackViewTint));
        this.badgeView.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(alpha_bgColor, SizeUtils.dp2px(6)));

        //图标一致
        ViewHelper.INSTANCE.tintImageViews(alpha_bgColor,this.iconView);

        // This is measured after the default updateValues call above. That call therefore ran with
        // digitWidth still 0 and placed both units at only the 2dp base. Later calls use the width
        // of one "0" drawn at 32dp in Roboto.
        digitWidth=measureDigitsWidth(1);

    }

    /**
     * Called once per animation frame. It casts the animated value to float, so the animator must
     * come from ValueAnimator.ofFloat. Reapplying the same LayoutParams object makes
     * ConstraintLayout lay the indicator out again at the new bias.
     */
    public final void updateIndicatorBias(ConstraintLayout.LayoutParams layoutParams, ValueAnimator animation) {
        float animatedValue = (float) animation.getAnimatedValue();
        layoutParams.verticalBias = animatedValue; // 更新 layout_constraintVertical_bias
        indicatorView.setLayoutParams(layoutParams); // 重新布局
    }


    /**
     * Fills every fixed label and both unit texts from translated strings; the numeric fields are
     * left to updateValues and setHrData.
     */
    public void bindLabels() {
        this.titleView.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.title_0143));
        this.subtitleView.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.copy_0568));
        this.label1View.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.copy_0200));
        this.label2View.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.copy_0244));
        this.unitView1.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.copy_0016));
        this.unitView2.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.copy_0136));
        this.labelView3.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.copy_0272));
        this.hrLabelView.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.copy_0246));
    }


    /**
     * Negative inputs become 0, all three value layouts are forced visible, and value3 is shown
     * rounded to one decimal. The unit margin grows with the digit count: with a digitWidth of 36
     * px, value1 = 125 has three digits, giving dp2px(2) + 108 px.
     */
    public void updateValues(int value1,int value2, double value3) {
        if (value1 < 0) value1 = 0;
        if(value2<0) value2=0;
        if (value3 < 0) value3 = 0;

        valueLayout1.setVisibility(VISIBLE);
        valueLayout2.setVisibility(VISIBLE);
        valueLayout3.setVisibility(VISIBLE);

        this.valueView1.setText(String.valueOf(value1));
        this.valueView2.setText(String.valueOf(value2));



        this.valueView3.setText(String.valueOf(CalcUtil.INSTANCE.roundPoint(value3, 1)));
        setMarginStartPx(unitView1,SizeUtils.dp2px(2.0F)+digitWidth*String.valueOf(value1).length());
        setMarginStartPx(unitView2,SizeUtils.dp2px(2.0F)+digitWidth*String.valueOf(value2).length());

    }


    /**
     * Pixel width of one "0"; it stays 0 until the end of setupView.
     */
    public int digitWidth=0;

    /**
     * Assumes the target sits in a RelativeLayout, because the cast fails for other layout params.
     * Setting the params again makes the new margin take effect.
     */
    public final void setMarginStartPx(View targetView,int pxValue)
    {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) targetView.getLayoutParams();
        params.setMarginStart(pxValue);
        targetView.setLayoutParams(params);
    }


    /**
     * Adding 0.5 before truncating rounds to the nearest pixel; for example, 3dp at density 1.5
     * gives 4.5 + 0.5, which becomes 5.
     */
    public final int dpToPx(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }


    /**
     * Builds digitCount zeros and measures them at the fixed 32dp size; a count of 0 measures an
     * empty string and returns 0.
     */
    public final int measureDigitsWidth(int digitCount) {
        // 生成指定数量的 "0" 字符串（如 digitCount = 3 → "000"）
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < digitCount; i++) {
            builder.append("0");
        }
        String testString = builder.toString();

        Paint paint = new Paint();
        paint.setTextSize(dpToPx(32));  // 字号 32dp（需提前通过 dpToPx 转换）
        paint.setTypeface(FontHolder.Companion.getRoboto());

        // 测量字符宽度
        return (int) paint.measureText(testString);
    }



    /**
     * A negative value hides the hr layout, its icon and the middle bar. Any value of 0 or more
     * shows all three and sets the hr label's start margin to 4dp plus 18dp per digit, so 142
     * gives 4 + 54 = 58dp.
     */
    public void setHrData(int value) {
        if (value < 0) {
            hrLayout.setVisibility(GONE);
            hrIconLayout.setVisibility(GONE);
            progressMidBar.setVisibility(GONE);
        } else {
            hrLayout.setVisibility(VISIBLE);
            hrIconLayout.setVisibility(VISIBLE);
            progressMidBar.setVisibility(VISIBLE);
            setMarginStartPx(hrLabelView,SizeUtils.dp2px(4)+SizeUtils.dp2px(18)*String.valueOf(value).length());
            // Below the first bound from HrManager, the panel is made INVISIBLE rather than GONE,
            // so it keeps its space; the number is still written at the end.
            if (value < dataHelper.getHrRangeBounds()[0]) {
                //隐藏
                this.hrPanel.setVisibility(View.INVISIBLE);
            } else {
                this.hrPanel.setVisibility(View.VISIBLE);
                this.badgeView.setText(this.dataHelper.getZoneName(value));
                //更新三角形指示器
                float percent = this.dataHelper.getPercentForHr(value);
                // Vertical bias 0 is the top and 1 the bottom, so a percent of 75 gives a bias of
                // 0.25, a quarter of the way down.
                float newVerticalBias = 1.0F - percent / 100.0F;

                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) indicatorView.getLayoutParams();

                // 创建渐变动画，持续 500 毫秒
                ValueAnimator valueAnimator = ValueAnimator.ofFloat(layoutParams.verticalBias, newVerticalBias);
                valueAnimator.setDuration(500); // 设置动画总时长
                valueAnimator.addUpdateListener(animation -> updateIndicatorBias(layoutParams, animation));
                // 启动动画
                valueAnimator.start();
            }
            // Runs for every value of 0 or more, including values below the lower bound where the
            // panel is hidden.
            this.hrValueView.setText(String.valueOf(value));
        }
    }

    public void setData(Object data) {
    }



}
