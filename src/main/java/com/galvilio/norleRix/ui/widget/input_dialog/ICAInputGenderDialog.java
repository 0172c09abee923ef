/*
 * Shows a bottom sheet for picking one of two genders from avatar tiles and reports the chosen int
 * to an OnGenderSelectListener on confirm. selectedGender is the only state: the tile clicks and
 * setGender change it and call refreshSelection, which redraws both tiles from it. Confirm passes
 * the value on unchanged. Unlike the text input dialog, it sets no soft-input mode and has no
 * validation; cancel just dismisses.
 */
package com.galvilio.norleRix.ui.widget.input_dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.ui.widget.imageview.ICARadiusImageView;
import com.galvilio.norleRix.utils.SkipDialogManager;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import app.theme.ThemeManager;

public class ICAInputGenderDialog extends BottomSheetDialog {
    /**
     * If null, setupViews returns early and no view is bound.
     */
    public Activity activity;
    // 选中的性别：0=女，1=男
    public int selectedGender = 0;

    // 视图
    public TextView titleText;
    public ICARadiusImageView maleAvatar;
    public ICARadiusImageView femaleAvatar;
    public TextView maleText;
    public TextView femaleText;
    public TextView confirmText;
    public OnGenderSelectListener listener;
    public TextView cancelText;

    public ICAInputGenderDialog(Activity context, OnGenderSelectListener listener) {
        super(context, 2132017404);
        this.activity = context;
        this.listener = listener;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Views are bound and the first selection is drawn during construction, so setGender can
        // be called right after creating the dialog.
        setupViews();
    }

    private void setupViews() {
        if (activity == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(2131558655, null);
        setContentView(view);
        SkipDialogManager.applyDefaultSheetStyle(this);
        // 绑定控件
        titleText = view.findViewById(R.id.tv_title);
        maleText = view.findViewById(R.id.tv_gender_male);
        femaleText = view.findViewById(R.id.tv_gender_female);
        maleAvatar = view.findViewById(R.id.iv_gender_male);
        femaleAvatar = view.findViewById(R.id.iv_gender_female);
        confirmText = view.findViewById(R.id.tv_confirm);
        cancelText = view.findViewById(R.id.tv_cancel);

        // 颜色设置
        confirmText.setTextColor(ThemeManager.getThemeColor());
        // 顶部圆角
        titleText.setBackground(ViewHelper.INSTANCE.createTopRoundedDrawable(Color.WHITE, SizeUtils.dp2px(12)));
        // 男女图片
        maleAvatar.setBackground(ViewHelper.INSTANCE.createCircleDrawable(Color.WHITE));
        femaleAvatar.setBackground(ViewHelper.INSTANCE.createCircleDrawable(Color.WHITE));

        // 文案
        this.applyTexts();
        // 初始选中状态
        refreshSelection();

        // 性别选择点击
        View maleContainer = view.findViewById(R.id.ll_gender_male);
        // Clicks are taken by the container around each avatar and its label, not by the avatar
        // alone.
        maleContainer.setOnClickListener(this::onMaleClick);
        View femaleContainer = view.findViewById(R.id.ll_gender_female);
        femaleContainer.setOnClickListener(this::onFemaleClick);
        // 取消/确定
        cancelText.setOnClickListener(this::onCancelClick);
        confirmText.setOnClickListener(this::onConfirmClick);
    }

    // 点击选择
    private void onMaleClick(View v) {
        // Only the value 1 marks male; every other value is drawn as female.
        selectedGender = 1;
        refreshSelection();
    }

    private void onFemaleClick(View v) {
        selectedGender = 0;
        refreshSelection();
    }

    // 刷新选择
    private void refreshSelection() {
        // Theme colours are read again on each redraw, so a theme change shows on the next
        // selection change.
        int secondThemeColor = ThemeManager.getThemeSecondColor();
        int colorFFFFFF80 = ColorUtils.getColor(2131099876);
        int colorFFFFFF4D = ColorUtils.getColor(2131099875);

        int themeColor = ThemeManager.getThemeColor();
        int color999999 = ColorUtils.getColor(2131100507);

        // Example: selectedGender 1 gives the male tile the theme background, the second theme
        // tint, theme text colour and bold, while the female tile gets the two fixed colour
        // resources, color999999 text and normal weight; 0 mirrors this.
        boolean isMaleSelected = selectedGender == 1;
        // 根据选择刷新文字框的字体和背景色
        ViewHelper.INSTANCE.setBackgroundTint(isMaleSelected ? ThemeManager.getThemeColor() : colorFFFFFF4D, maleAvatar);
        ViewHelper.INSTANCE.setBackgroundTint(!isMaleSelected ? ThemeManager.getThemeColor() : colorFFFFFF4D, femaleAvatar);
        ViewHelper.INSTANCE.tintImageViews(isMaleSelected ? secondThemeColor : colorFFFFFF80, maleAvatar);
        ViewHelper.INSTANCE.tintImageViews(isMaleSelected ? colorFFFFFF80 : secondThemeColor, femaleAvatar);
        maleText.setTextColor(isMaleSelected ? themeColor : color999999);
        femaleText.setTextColor(isMaleSelected ? color999999 : themeColor);
        ViewHelper.INSTANCE.setBoldText(isMaleSelected, maleText);
        ViewHelper.INSTANCE.setBoldText(!isMaleSelected, femaleText);
    }

    // 设置文本
    private void applyTexts() {
        this.titleText.setText(StringResUtils.INSTANCE.getTranslatedString(2131953485));
        this.maleText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952456));
        this.femaleText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952725));
        this.confirmText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952022));
        this.cancelText.setText(StringResUtils.INSTANCE.getTranslatedString(2131951856));
    }

    // 取消/确定
    public final void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Dismisses, then reports selectedGender; with no click and no setGender call it reports the
     * initial 0.
     */
    public final void onConfirmClick(View v) {
        dismiss();
        if (listener != null) {
            listener.onSelected(selectedGender);
        }
    }

    // 暴露方法
    public void setGender(int value) {
        // The value is stored as given, so an int such as 2 is drawn as female but still reported
        // to the listener as 2.
        this.selectedGender = value;
        refreshSelection();
    }

    // 回调接口
    public interface OnGenderSelectListener {
        void onSelected(int gender);
    }
}
