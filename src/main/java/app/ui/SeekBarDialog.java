/*
 * Builds a centered dialog with no dimming that holds two seek bars, a title, a hint, an action
 * hint and a close button. The constructor inflates the layout, styles the window, translates the
 * texts and wires the listeners. Callbacks registered through setFirstListener and
 * setSecondListener get a bar's new value only when the user drags it, while setProgress moves
 * both bars without notifying anyone. The close button dismisses the dialog.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.galvilio.norleRix.R;
import com.galvilio.norleRix.utils.StringResUtils;
import com.galvilio.norleRix.utils.ViewHelper;

/**
 * 拉条弹窗
 */
public class SeekBarDialog extends Dialog {
    /** 容器 */
    public RelativeLayout rootLayout;
    /** 标题 */
    public TextView titleText;
    /** 副标题 */
    public TextView hintText;
    /** 操作提示 */
    public TextView actionText;
    /** 关闭 */
    public ImageView closeButton;
    /** 上拉条 */
    public SeekBar firstSeekBar;
    /** 下拉条 */
    public SeekBar secondSeekBar;
    /** 上拉条回调 */
    public ProgressListener firstListener;
    /** 下拉条回调 */
    public ProgressListener secondListener;

    /**
     * isPad changes only the action hint text; the title and subtitle are the same in both cases.
     */
    public SeekBarDialog(@NonNull Context context, boolean isPad) {
        super(context, 2132017704);

        // 视图加载
        setContentView(2131558653);

        // 窗口设置
        getWindow().setLayout(SizeUtils.dp2px(372), WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        // A transparent window background lets the rounded drawable set at the end of the
        // constructor give the dialog its visible shape.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        getWindow().setWindowAnimations(2132018053);
        // A dim amount of zero leaves the content behind the dialog undarkened.
        getWindow().setDimAmount(0f);

        // 控件获取
        rootLayout = findViewById(R.id.layout_root);
        titleText = findViewById(R.id.tv_title);
        hintText = findViewById(R.id.tv_title_hint);
        actionText = findViewById(R.id.tv_hint_action);
        firstSeekBar = findViewById(R.id.sb_first);
        secondSeekBar = findViewById(R.id.sb_second);
        closeButton = findViewById(R.id.iv_cancel);

        // 多语言
        titleText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952258));
        if (isPad) {
            hintText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952259));
            actionText.setText(StringResUtils.INSTANCE.getTranslatedString(2131953504));
        } else {
            hintText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952259));
            actionText.setText(StringResUtils.INSTANCE.getTranslatedString(2131952260));
        }

        // 事件监听
        closeButton.setOnClickListener(this::onCloseClicked);
        firstSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The third argument is the fromUser flag, so changes made through setProgress are
                // filtered out here and never reach firstListener; a null listener is also
                // skipped.
                if (b && (null != firstListener)) {
                    firstListener.onValueChanged(i);
                }
            }

            // Touch start and stop are not used; only progress changes are forwarded.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        secondSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The same rule as for the first bar applies: only user drags reach
                // secondListener.
                if (b && (null != secondListener)) {
                    secondListener.onValueChanged(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 容器背景色
        rootLayout.setBackground(ViewHelper.INSTANCE.createRoundedDrawable((ColorUtils.getColor(2131099696)), SizeUtils.dp2px(12)));
    }

    /**
     * 上拉条监听
     *
     * @param listener 回调
     */
    public void setFirstListener(ProgressListener listener) {
        // The listener can be set or replaced at any time, including with null, because the bar's
        // change handler reads this field on every change.
        this.firstListener = listener;
    }

    /**
     * 下拉条监听
     *
     * @param listener 回调
     */
    public void setSecondListener(ProgressListener listener) {
        this.secondListener = listener;
    }

    /**
     * 设置进度
     *
     * @param firstValue  上拉条进度
     * @param secondValue 下拉条进度
     */
    public void setProgress(int firstValue, int secondValue) {
        // Values go to SeekBar.setProgress, which clamps them to each bar's range. Listeners are
        // not called, because the change does not come from the user.
        firstSeekBar.setProgress(firstValue);
        secondSeekBar.setProgress(secondValue);
    }

    /**
     * 关闭点击
     *
     * @param view 被点击的视图
     */
    public final void onCloseClicked(View view) {
        // Bound as a method reference to the close button in the constructor.
        dismiss();
    }

    /** 进度条监听 */
    public interface ProgressListener {
        /**
         * 拉条位置改变
         *
         * @param value 改变后的值
         */
        void onValueChanged(int value);
    }
}
