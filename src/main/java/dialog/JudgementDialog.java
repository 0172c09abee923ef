/*
 * Presents a yes/no confirmation on a rounded white card on a transparent window. Callers set the
 * message and both button labels through setTexts and attach actions through setYesListener or the
 * public listener fields. The setters return the dialog, so calls can be chained before show().
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.uikit.ICMCommonTextView;

import app.ui.util.CommonUtils;
import app.ui.util.ShapeUtils;

public class JudgementDialog extends Dialog {

    public ICMCommonTextView contentView;
    public ICMCommonTextView yesView;
    public ICMCommonTextView noView;
    public View.OnClickListener yesListener;
    public View.OnClickListener noListener;
    public JudgementDialog(Context context) {
        super(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.dialog_judgement);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        findViewById(R.id.cl_root).setBackgroundDrawable(
                ShapeUtils.createRoundDrawable(Color.WHITE, CommonUtils.dpToPx(getContext(),24))
        );
        contentView = (ICMCommonTextView) findViewById(R.id.tv_content);
        yesView = (ICMCommonTextView) findViewById(R.id.tv_yes);
        noView = (ICMCommonTextView) findViewById(R.id.tv_no);

        // Each button dismisses the dialog first and then runs its listener; with no listener set,
        // a tap only closes the dialog.
        yesView.setOnClickListener(view -> {
            dismiss();
            if (null != yesListener) yesListener.onClick(view);
        });
        noView.setOnClickListener(view -> {
            dismiss();
            if (null != noListener) noListener.onClick(view);
        });
    }

    /**
     * Only the yes action has a setter here; noListener is assigned through its public field.
     */
    public JudgementDialog setYesListener(View.OnClickListener yesListener) {
        this.yesListener = yesListener;
        return this;
    }

    public JudgementDialog setTexts(String content, String yes, String no) {
        // Texts are applied only when all three views were found; otherwise the call does nothing
        // and still returns this.
        if (null != contentView && null != yesView && null != noView) {
            contentView.setText(content);
            yesView.setText(yes);
            noView.setText(no);
        };
        return this;
    }

}
