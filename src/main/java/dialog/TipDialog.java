package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A plain tip: one message in a dialog that the user closes by tapping outside or back. The same
 * dialog is shown again with a new text by each show(tip).
 */
public class TipDialog extends Dialog {

    public TextView tipView;

    public TipDialog(Activity activity) {
        super(activity, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        tipView = new TextView(activity);
        tipView.setGravity(Gravity.CENTER);
        tipView.setPadding(48, 48, 48, 48);
        tipView.setTextColor(Color.BLACK);
        tipView.setBackgroundColor(Color.WHITE);
        setContentView(tipView);
        setCanceledOnTouchOutside(true);
    }

    public void show(String tip) {
        tipView.setText(tip);
        show();
    }
}
