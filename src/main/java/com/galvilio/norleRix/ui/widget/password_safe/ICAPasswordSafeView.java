/*
 * Password strength panel that hides itself for an empty password. Otherwise it shows a strength
 * label, a coloured bar and two rule checks (length and character set), all driven by
 * PasswordUtils. setPassword is the entry point: it stores the password, updates the strength
 * display and swaps each rule icon between complete and incomplete. The bar width depends on
 * barUnitWidth, which is known only after the first layout, so a one-shot layout listener
 * reapplies the stored password once the label has a width. shakeInvalidRules shakes the rule rows
 * that fail.
 */
package com.galvilio.norleRix.ui.widget.password_safe;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import app.password.PasswordUtils;

public class ICAPasswordSafeView extends FrameLayout {

    public LinearLayoutCompat container;
    public AppCompatTextView strengthText, hintText, tipText;
    public AppCompatImageView strengthBar, lengthIcon, charsetIcon;
    public LinearLayoutCompat lengthRules, charsetRules;

    /**
     * A quarter of the strength label's width in pixels. It stays 0 until the first layout, so a
     * bar set before then has zero width.
     */
    public float barUnitWidth = 0;
    /**
     * The last password passed to setPassword, kept so the layout listener can redraw it once
     * sizes are known; starts empty.
     */
    public String password = "";

    public ICAPasswordSafeView(Context context) {
        super(context);
        initView(context);
    }

    public ICAPasswordSafeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ICAPasswordSafeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_password_strength, this, true);

        container = rootView.findViewById(R.id.container);
        strengthText = rootView.findViewById(R.id.tv_strength);
        strengthBar = rootView.findViewById(R.id.iv_strength_bar);
        lengthIcon = rootView.findViewById(R.id.iv_length_icon);
        charsetIcon = rootView.findViewById(R.id.iv_charset_icon);
        hintText = rootView.findViewById(R.id.tv_rules_title);
        tipText = rootView.findViewById(R.id.tv_rules_description);
        lengthRules = rootView.findViewById(R.id.ll_length_rules);
        charsetRules = rootView.findViewById(R.id.ll_charset_rules);

        container.setBackground(ViewHelper.INSTANCE.createRoundedDrawable(ColorUtils.getColor(R.color.White), SizeUtils.dp2px(8)));

        strengthText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (strengthText.getWidth() > 0) {
                    // Four units span the label width, one per strength tier; for example, a 400
                    // px label gives 100 px per unit.
                    barUnitWidth = strengthText.getWidth() / 4f;
                    setPassword(password);
                    // The listener is removed after the first non-zero width, so later layouts do
                    // not rerun setPassword.
                    strengthText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            }
        });

        initTexts();
    }

    public final void updateStrength(String password) {
        // Empty input hides the whole container and returns before the label or bar is touched.
        if (!PasswordUtils.isNotEmpty(password)) {
            container.setVisibility(GONE);
            return;
        }
        container.setVisibility(VISIBLE);

        int strength = PasswordUtils.getPasswordStrength(password);
        int strengthStringId, strengthColorId;
        int n;
        // Thresholds are tested from highest to lowest: 80 or more is ultra (4 units), 60 to 79
        // strong (3), 50 to 59 medium (2), below 50 weak (1). For example, a score of 65 fails the
        // first test, passes the second and fills 3 units.
        if (strength >= 80) {
            strengthStringId = R.string.password_strength_ultra;
            strengthColorId = R.color.password_strength_ultra;
            n = 4;
        } else if (strength >= 60) {
            strengthStringId = R.string.password_strength_strong;
            strengthColorId = R.color.password_strength_strong;
            n = 3;
        } else if (strength >= 50) {
            strengthStringId = R.string.password_strength_medium;
            strengthColorId = R.color.password_strength_medium;
            n = 2;
        } else {
            strengthStringId = R.string.password_strength_weak;
            strengthColorId = R.color.password_strength_weak;
            n = 1;
        }

        strengthText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_password_strength) + ": " + StringResUtils.INSTANCE.getTranslatedString(strengthStringId));
        strengthBar.setImageDrawable(ViewHelper.INSTANCE.createRoundedDrawable(ColorUtils.getColor(strengthColorId), SizeUtils.dp2px(2)));
        // The cast requires strengthBar to be laid out by a LinearLayoutCompat parent.
        LinearLayout.LayoutParams lp = (LinearLayoutCompat.LayoutParams) strengthBar.getLayoutParams();
        // The width is n units; strong with 100 px units gives 300 px, and before the first layout
        // it is 0.
        lp.width = (int) (n * barUnitWidth);
        strengthBar.setLayoutParams(lp);
    }

    public void setPassword(String password) {
        this.password = password;
        updateStrength(password);
        // The rule icons are updated even for an empty password, although updateStrength returned
        // early for it.
        lengthIcon.setImageResource(PasswordUtils.isValidLength(password) ? R.drawable.ic_password_complete : R.drawable.ic_password_incomplete);
        charsetIcon.setImageResource(PasswordUtils.isStrongEnough(password) ? R.drawable.ic_password_complete : R.drawable.ic_password_incomplete);
    }

    public final void initTexts() {
        hintText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_password_strength_title));
        tipText.setText(StringResUtils.INSTANCE.getTranslatedString(R.string.text_password_strength_desc));
    }

    public final void shake(View view) {
        if (view == null) return;
        // Moves the view 50 px right and left twice and back to 0 over 300 ms; the offsets are raw
        // pixels, not dp.
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(view, "translationX", 0, 50, -50, 50, -50, 0);
        translationAnimator.setDuration(300);
        translationAnimator.start();
    }


    public void shakeInvalidRules(String password) {
        // The two checks are independent, so both rows can shake at the same time.
        if (!PasswordUtils.isValidLength(password)) {
            shake(lengthRules);
        }
        if (!PasswordUtils.isStrongEnough(password)) {
            shake(charsetRules);
        }
    }
}
