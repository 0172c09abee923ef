// Stand-in for Android-PickerView (not served here): a bottom dialog with cancel, title and
// confirm over the wheels of WheelOptions; confirm hands the positions to the options listener.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> {
    private final PickerOptions options;
    private final Dialog dialog;
    private final TextView title;
    private final WheelOptions<T> wheelOptions;
    private int[] selected;

    public OptionsPickerView(PickerOptions options) {
        this.options = options;
        Context context = options.context;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(options.bgColorWheel);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, options.textContentCancel, options.textColorCancel);
        title = button(context, options.textContentTitle, options.textColorTitle);
        title.setTextSize(options.textSizeTitle);
        TextView confirm = button(context, options.textContentConfirm, options.textColorConfirm);
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(confirm, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout wheels = new LinearLayout(context);
        root.addView(bar);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        wheelOptions = new WheelOptions<>(wheels, false);
        wheelOptions.setTextContentSize(options.textSizeContent);
        wheelOptions.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheelOptions.setTextColorCenter(options.textColorCenter);
        wheelOptions.setTextColorOut(options.textColorOut);
        wheelOptions.setNeedShow2Num(options.isNeedShow2Num);
        wheelOptions.setOptionsSelectChangeListener((o1, o2, o3, o4) -> {
            if (options.optionsSelectChangeListener != null) {
                int[] c = wheelOptions.getCurrentItems();
                options.optionsSelectChangeListener.onOptionsSelectChanged(o1, o2, o3, o4, WheelOptions.at(c, 4));
            }
        });

        // The picker is always shown in a Dialog here; the library by default adds its view to the
        // activity's decor view and uses a dialog only when that option is set.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.setCancelable(options.cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> {
            if (options.cancelListener != null) options.cancelListener.onClick(v);
            dialog.dismiss();
        });
        confirm.setOnClickListener(v -> {
            if (options.optionsSelectListener != null) {
                int[] c = wheelOptions.getCurrentItems();
                options.optionsSelectListener.onOptionsSelect(WheelOptions.at(c, 0), WheelOptions.at(c, 1),
                        WheelOptions.at(c, 2), WheelOptions.at(c, 3), WheelOptions.at(c, 4), v);
            }
            dialog.dismiss();
        });
    }

    private TextView button(Context context, CharSequence text, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(options.textSizeSubmitCancel);
        view.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        return view;
    }

    public void setPicker(List<T> options1, List<List<T>> options2) {
        wheelOptions.setPicker(options1, options2);
        if (selected != null) wheelOptions.setCurrentItems(selected);
    }

    @SafeVarargs
    public final void setNPicker(List<T>... options) {
        wheelOptions.setNPicker(options);
        if (selected != null) wheelOptions.setCurrentItems(selected);
    }

    /** Kept and applied again when the items are set after it. */
    public void setSelectOptions(int... positions) {
        selected = positions;
        wheelOptions.setCurrentItems(positions);
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
    }

    /**
     * Dialog.setCancelable also governs touches outside the dialog, while the library's setting
     * covers the back key only.
     */
    public void setKeyBackCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
