package com.galvilio.norleRix.ui.widget.device_guide;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

public class ICADeviceGuidePage1 extends FrameLayout {
    public ICADeviceGuidePage1(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICADeviceGuidePage1(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICADeviceGuidePage1(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public LinearLayoutCompat container;
    public TextView titleText, itemTwoText, itemThreeText, itemFourText;

    public void setData(Object data) {

    }

    /**
     * All three constructors end here, so the layout is inflated and its text bound once per
     * instance.
     */
    public void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.ica_device_guide_page1, this, true);

        container = root.findViewById(R.id.container);
        titleText = root.findViewById(R.id.txt_title);
        itemTwoText = root.findViewById(R.id.txt_item_two);
        itemThreeText = root.findViewById(R.id.txt_item_three);
        itemFourText = root.findViewById(R.id.txt_item_four);

        // White card with 8dp corners, converted to pixels for the current screen density.
        container.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8)));
        bindText();
    }

    public void bindText() {
        this.titleText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.g_fre_to_cnt_switch));
        // Numbering starts at 2 because the title row carries no number; the number is prepended
        // to the translated text so it stays the same in every language.
        this.itemTwoText.setText("2." + StringResUtils.INSTANCE.getTranslatedString(R.string.double_to_sft_step2));
        this.itemThreeText.setText("3." + StringResUtils.INSTANCE.getTranslatedString(R.string.double_to_sft_step3));
        this.itemFourText.setText("4." + StringResUtils.INSTANCE.getTranslatedString(R.string.screen_on_cnt));
    }
}
