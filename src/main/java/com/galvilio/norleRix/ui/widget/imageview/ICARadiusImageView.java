package com.galvilio.norleRix.ui.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;

/** The app's rounded image view (the gender dialog's avatars): QMUI's radius image view. */
public class ICARadiusImageView extends QMUIRadiusImageView {
    public ICARadiusImageView(Context context) {
        super(context);
    }

    public ICARadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
