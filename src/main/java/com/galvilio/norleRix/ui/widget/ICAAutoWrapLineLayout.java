package com.galvilio.norleRix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.internal.FlowLayout;

/**
 * A layout that puts its children side by side and wraps onto a new line when one is full
 * (material's FlowLayout does the measuring).
 */
public class ICAAutoWrapLineLayout extends FlowLayout {

    public ICAAutoWrapLineLayout(Context context) {
        super(context);
    }

    public ICAAutoWrapLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
