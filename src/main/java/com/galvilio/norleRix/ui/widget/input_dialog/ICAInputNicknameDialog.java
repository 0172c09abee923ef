/*
 * Specialises the input dialog for a nickname: any text that is not blank after the base trim
 * counts as valid, and input is capped at 20 characters.
 */
package com.galvilio.norleRix.ui.widget.input_dialog;

import android.app.Activity;
import android.text.InputType;
import android.text.TextUtils;

import com.galvilio.norleRix.utils.StringResUtils;

public class ICAInputNicknameDialog extends ICAInputBaseDialog {

    public ICAInputNicknameDialog(Activity context, OnConfirmListener listener) {
        super(context, listener);
    }

    @Override
    public boolean isInputValid() {
        return !TextUtils.isEmpty(getInputText());
    }

    @Override
    public String getHintText() {
        return StringResUtils.INSTANCE.getTranslatedString(2131953488);
    }

    @Override
    public int getMaxLength() {
        // 最多 20 位
        return 20;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    @Override
    public String getErrorMessage() {
        // Before a failed confirm, or whenever the field holds text, the line shows a separate
        // string resource instead of staying empty; an empty field after a failed confirm shows
        // the hint's resource.
        if (isErrorShown() && TextUtils.isEmpty(getInputText())) {
            return StringResUtils.INSTANCE.getTranslatedString(2131953488);
        }
        return StringResUtils.INSTANCE.getTranslatedString(2131953489);
    }

    @Override
    public String getTitleText() {
        return StringResUtils.INSTANCE.getTranslatedString(2131953487);
    }
}
