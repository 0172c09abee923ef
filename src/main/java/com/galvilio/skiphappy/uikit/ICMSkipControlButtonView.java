/*
 * Builds its children in code rather than from a layout: a stretched background image that fills
 * the frame, and over it a centred horizontal row with the icon and then the text. Each setter
 * passes its value to one of these children, except setBgDrawable, which sets the frame's own
 * background behind the image.
 */
package com.galvilio.skiphappy.uikit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A button of the game screen: a background image, and over it an icon with a text.
 */
public class ICMSkipControlButtonView extends FrameLayout {
    public ImageView bgImage;
    public ImageView iconImage;
    public TextView textView;

    public ICMSkipControlButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bgImage = new ImageView(context);
        // FIT_XY stretches the image to the button's exact size and ignores its aspect ratio.
        bgImage.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(bgImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added after bgImage, so it draws on top; a FrameLayout draws its children in the order
        // they were added.
        LinearLayout content = new LinearLayout(context);
        content.setGravity(Gravity.CENTER);
        iconImage = new ImageView(context);
        content.addView(iconImage, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        // The text is white by default, and none of the setters here changes its colour.
        textView.setTextColor(Color.WHITE);
        content.addView(textView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * TextView.setTextSize reads the value as sp.
     */
    public void setTextSize(int sp) {
        textView.setTextSize(sp);
    }

    /** style: Typeface.NORMAL, BOLD, ITALIC or BOLD_ITALIC. */
    public void setTypeface(int style) {
        // Typeface.DEFAULT is the base, so the style is applied to the default font and replaces
        // any font set earlier.
        textView.setTypeface(Typeface.DEFAULT, style);
    }

    public void setTextVisibility(boolean visible) {
        // GONE rather than INVISIBLE, so the centred row closes up and the icon sits alone in the
        // middle when the text is hidden.
        textView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBgImage(int resId) {
        bgImage.setImageResource(resId);
    }

    public void setBgDrawable(int resId) {
        // This sets the frame's own background, unlike setBgImage. It lies behind bgImage and
        // shows only where that image is transparent or not set.
        setBackgroundResource(resId);
    }

    public void setIconImage(int resId) {
        iconImage.setImageResource(resId);
    }
}
