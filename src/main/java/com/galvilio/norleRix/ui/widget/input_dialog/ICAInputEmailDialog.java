/*
 * Specialises the input dialog for e-mail: input counts as valid only if the trimmed text is
 * non-empty and RegexUtils.isEmail accepts it, and the keyboard uses the e-mail address input
 * type.
 */
package com.galvilio.norleRix.ui.widget.input_dialog;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;

import com.galvilio.norleRix.utils.RegexUtils;
import com.galvilio.norleRix.utils.StringResUtils;

public class ICAInputEmailDialog extends ICAInputBaseDialog {

    public ICAInputEmailDialog(Activity context, OnConfirmListener listener) {
        super(context, listener);
    }

    @Override
    public boolean isInputValid() {
        // 邮箱不能为空，且符合邮箱格式
        if (TextUtils.isEmpty(getInputText())) {
            return false;
        }
        if (!RegexUtils.INSTANCE.isEmail(getInputText())) {
            return false;
        }
        return true;
    }

    @Override
    public String getHintText() {
        return StringResUtils.INSTANCE.getTranslatedString(2131952450);
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    @Override
    public String getErrorMessage() {
        // Returns text only after a failed confirm: an empty field reuses the hint's string
        // resource, and a non-matching address gets a second message. Otherwise it returns empty,
        // so the line clears as soon as the input becomes valid.
        if (isErrorShown()) {
            if (TextUtils.isEmpty(getInputText())) {
                return StringResUtils.INSTANCE.getTranslatedString(2131952450);
            }
            if (!RegexUtils.INSTANCE.isEmail(getInputText())) {
                return StringResUtils.INSTANCE.getTranslatedString(2131952449);
            }
        }
        return "";
    }

    @Override
    public String getTitleText() {
        return StringResUtils.INSTANCE.getTranslatedString(2131952448);
    }
}
