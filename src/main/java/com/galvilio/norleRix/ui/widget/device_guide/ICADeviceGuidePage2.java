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

public class ICADeviceGuidePage2 extends FrameLayout {
    public ICADeviceGuidePage2(@NonNull Context context) {
        super(context);
        initView(context, null);
    }

    public ICADeviceGuidePage2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ICADeviceGuidePage2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public LinearLayoutCompat container;
    public TextView titleText;

    public void setData(Object data) {

    }

    /**
     * Runs from every constructor; the layout must contain container and txt_title, since both are
     * used without null checks.
     */
    public void initView(Context context, AttributeSet attrs) {
        View root = LayoutInflater.from(context).inflate(R.layout.ica_device_guide_page2, this, true);

        container = root.findViewById(R.id.container);
        titleText = root.findViewById(R.id.txt_title);

        // 8dp is converted to pixels for the screen density.
        container.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(Color.WHITE, SizeUtils.dp2px(8)));
        bindText();
    }

    public void bindText() {
        // The translated string is read on each call, so calling this again re-applies the current
        // text.
        this.titleText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.get_test_ready_hint));
    }
}
