package com.galvilio.skiphappy.uikit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the skip-happy screens and dialogs. Their layouts give it no font of its own
 * here, so it shows the theme's text font.
 */
public class ICMCommonTextView extends AppCompatTextView {
    public ICMCommonTextView(Context context) {
        super(context);
    }

    public ICMCommonTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
