package com.galvilio.norleRix.ui.widget.device_guide;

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

import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.SpHelper;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

public class ICADeviceGuidePage3 extends FrameLayout {
    public ICADeviceGuidePage3(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICADeviceGuidePage3(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICADeviceGuidePage3(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public LinearLayoutCompat container;
    public TextView titleText;
    public ImageView imageView;

    public void setData(Object data) {

    }

    /**
     * Runs from every constructor; container, txt_title and img_content must exist in the layout,
     * since they are used without null checks.
     */
    public void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.ica_device_guide_page3, this, true);

        container = root.findViewById(R.id.container);
        titleText = root.findViewById(R.id.txt_title);
        imageView = root.findViewById(R.id.img_content);

        // White card with 8dp corners, converted to pixels for the screen density.
        container.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8)));
        bindText();

        // Only simplified Chinese swaps the image; every other language keeps the drawable set in
        // the layout.
        if (SpHelper.INSTANCE.isSimplifiedChinese()) {
            imageView.setImageResource(R.drawable.logo_2);
        }
    }

    public void bindText() {
        this.titleText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.app_intro));
    }
}
