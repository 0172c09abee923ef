/*
 * Shows a bottom-sheet dialog with a title, one text field, an error line and cancel/confirm
 * buttons, and hands the trimmed text to an OnConfirmListener. Subclasses change behaviour only by
 * overriding the config getters for validity, hint, max length, input type, error message and
 * title. setupViews reads them once during construction, and updateErrorText reads validity and
 * message again on each refresh. Validation is lazy: errorShown turns true only when confirm is
 * pressed on invalid input. After that, the text watcher refreshes the error line on each edit
 * until the input becomes valid.
 */
package com.galvilio.norleRix.ui.widget.input_dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.SkipDialogManager;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

import app.theme.ThemeManager;

public class ICAInputBaseDialog extends BottomSheetDialog {
    /**
     * Null only if the constructor got null; then setupViews returns early and every view field
     * stays null.
     */
    public Activity activity;
    // 输入错误是否显示
    public boolean errorShown = false;

    // Views
    public TextView titleText;
    public TextView errorText;
    public EditText inputEdit;
    public View divider;
    public TextView confirmText;

    public OnConfirmListener listener;
    public TextView cancelText;

    /**
     * setupViews runs inside this constructor, so subclass overrides of the config getters are
     * called before any subclass field initializer or constructor body runs and must not depend on
     * subclass instance state.
     */
    public ICAInputBaseDialog(Activity context, OnConfirmListener listener) {
        super(context, 2132017404);
        this.activity = context;
        this.listener = listener;
        // The sheet takes the full width, and its height fits the content.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(lp);
        // Clearing these two flags lets the window take focus and keyboard input, so the field can
        // get focus on show and the visible-keyboard mode below can take effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // 弹出软键盘并调整布局
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setupViews();
    }


    /**
     * Inflates the layout, binds the views, applies theme colours and the texts from the config
     * getters, wires the listeners, then draws the initial error line.
     */
    private void setupViews() {
        if (activity == null) {
            return;
        }
        View view = LayoutInflater.from(activity).inflate(2131558650, null);
        setContentView(view);
        SkipDialogManager.applyDefaultSheetStyle(this);
        // 绑定控件
        titleText = view.findViewById(R.id.tv_title);
        errorText = view.findViewById(R.id.tv_error);
        inputEdit = view.findViewById(R.id.et_input);
        divider = view.findViewById(R.id.v_divider);
        confirmText = view.findViewById(R.id.tv_confirm);
        cancelText = view.findViewById(R.id.tv_cancel);
        // 顶部圆角背景
        titleText.setBackground(ViewHelper.INSTANCE.createTopRoundedDrawable(Color.WHITE, SizeUtils.dp2px(12)));
        // 全局样式赋值
        divider.setBackgroundColor(ThemeManager.getThemeColor());
        confirmText.setTextColor(ThemeManager.getThemeColor());

        // 标题
        titleText.setText(getTitleText());

        // 输入框设置
        inputEdit.setHint(getHintText());
        inputEdit.setInputType(getInputType());
        // Zero or less, like the base -1, leaves the field unlimited; a positive value such as 20
        // replaces the field's filters with one LengthFilter, so typing stops at 20 characters.
        int maxLength = getMaxLength();
        if (maxLength > 0) {
            inputEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }

        // 文本赋值
        confirmText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952022));
        cancelText.setText(StringResUtils.INSTANCE.getTranslatedString(2131951856));

        // 点击事件
        cancelText.setOnClickListener(this::onCancelClick);
        confirmText.setOnClickListener(this::onConfirmClick);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Checks validity only after a failed confirm; once the input turns valid the flag is
            // cleared, so later edits stop refreshing the line until the next failed confirm.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //如果输入错误显示，则查看是否继续显示
                if (errorShown) {
                    //输入有效，不显示错误提示
                    if (isInputValid()) {
                        errorShown = false;
                    }
                    //刷新显示状态
                    updateErrorText();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Window 事件
        setOnShowListener(this::onShowFocus);
        // Focus moves to the field when the sheet shows, and the keyboard is hidden on every
        // dismiss, including the one done by a valid confirm.
        setOnDismissListener(this::onDismissHideKeyboard);


        // 刷新错误文本
        updateErrorText();
    }

    // 配置子类方法 ----------------------

    // 输入是否有效
    public boolean isInputValid() {
        // The base accepts any text, even empty, so errorShown never becomes true unless a
        // subclass overrides this.
        return true;
    }

    // 输入框提示
    public String getHintText() {
        return "";
    }

    // 输入框最大长度
    public int getMaxLength() {
        return -1;
    }

    // 输入框输入类型
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    // 返回输入框去除首尾空格后的文本
    public String getInputText() {
        // Trims both ends, so "  bob " gives "bob" and all-space input gives an empty string;
        // returns empty when the views were never bound.
        return inputEdit != null ? inputEdit.getText().toString().trim() : "";
    }

    // 错误消息
    public String getErrorMessage() {
        return "";
    }

    // 标题文本
    public String getTitleText() {
        return "";
    }

    // 输入错误提示是否显示
    public boolean isErrorShown() {
        return errorShown;
    }

    // 事件
    public final void onCancelClick(View v) {
        dismiss();
    }

    /**
     * Dismisses before the callback, so the listener runs with the dialog already closed and gets
     * the trimmed text; invalid input keeps the dialog open and switches on the error state
     * instead.
     */
    public final void onConfirmClick(View v) {
        if (isInputValid()) {
            // 如果输入有效，则关闭对话框并回调
            dismiss();
            if (listener != null) {
                listener.onConfirm(getInputText());
            }
        } else {
            // 显示错误状态
            errorShown = true;
            updateErrorText();
        }
    }

    // 更新错误文本显示
    private void updateErrorText() {
        boolean valid = isInputValid();
        // 错误提示字体变色
        errorText.setTextColor(ColorUtils.getColor(errorShown && !valid ? 2131099945 : 2131100510));
        errorText.setText(getErrorMessage());
    }

    public final void onShowFocus(DialogInterface dialog) {
        // 显示时将焦点切换到输入框
        inputEdit.requestFocus();
    }

    public final void onDismissHideKeyboard(DialogInterface dialog) {
        // 关闭对话框时隐藏键盘
        if (inputEdit != null) {
            KeyboardUtils.hideSoftInput(inputEdit);
        }
    }

    /**
     * setText fires the text watcher just like typing, so an error that is already shown is
     * rechecked against the new text.
     */
    public void setInputText(String str) {
        if (inputEdit == null) {
            return;
        }
        inputEdit.setText(str);
    }

    // 回调接口
    public interface OnConfirmListener {
        /**
         * Called only after a valid confirm, with the trimmed input.
         */
        void onConfirm(String inputText);
    }
}
