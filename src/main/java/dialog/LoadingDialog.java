/*
 * Shows a progress dialog sized to half the screen width and height, with a message and an image
 * spun by a 1000 ms rotate animation that starts in the constructor. Back presses and outside
 * touches cannot cancel it, so the caller must dismiss it. startLoading restarts the rotation, and
 * hideMessage takes the text out of the layout.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.galvilio.skiphappy.R;
import com.galvilio.skiphappy.uikit.ICMCommonTextView;

import app.ui.util.CommonUtils;
import app.ui.util.ViewAnimations;

public class LoadingDialog extends Dialog {

    public ICMCommonTextView messageView;
    public AppCompatImageView loadingView;
    public LoadingDialog(Context context) {
        super(context, androidx.appcompat.R.style.Theme_AppCompat_Dialog_Alert);
        setContentView(R.layout.icm_dialog_comm_loading);
        int screenWidth = CommonUtils.getScreenWidth();
        int screenHeight = CommonUtils.getScreenHeight();
        getWindow().setLayout(screenWidth / 2, screenHeight / 2);
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        messageView = (ICMCommonTextView) findViewById(R.id.tv_content);
        loadingView = (AppCompatImageView) findViewById(R.id.pb_loading);
        // Both flags are needed: the first blocks the back key and the second blocks taps outside
        // the window.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ViewAnimations.startRotateAnimation(loadingView, 1000);
    }

    public void hideMessage() {
        // GONE also frees the space the text took, unlike INVISIBLE.
        messageView.setVisibility(View.GONE);
    }

    public void startLoading() {
        if (null == loadingView) return;
        ViewAnimations.startRotateAnimation(loadingView, 1000);
    }
}
