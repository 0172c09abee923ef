/*
 * Keeps one shared loading popup in static fields: the window, a dismiss timer, a rotation
 * animation and a handler for delayed work. Callers assign the fields; these helpers stop the
 * animation and the timer and dismiss the window, either at once or after 500 ms.
 */
package app.ui.util;

import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class LoadingPopupUtils {

    public static PopupWindow popupWindow;
    public static CountDownTimer dismissTimer;
    public static Animation loadingAnim;
    public static boolean dismissed;
    public static final Handler handler = new Handler();

    public static void dismiss() {
        if (popupWindow != null) {
            cancelLoadingAnim();
            if (dismissTimer != null) {
                dismissTimer.cancel();
            }
            // Removing all callbacks also drops a pending delayed dismiss, so the window is not
            // dismissed a second time later.
            handler.removeCallbacksAndMessages(null);
            popupWindow.dismiss();
        }
    }

    public static void dismissDelayed() {
        if (popupWindow != null) {
            cancelLoadingAnim();
            // The animation stops now; the timer cancel and the window dismissal run 500 ms later
            // on the handler's thread.
            handler.postDelayed(() -> {
                if (dismissTimer != null) {
                    dismissTimer.cancel();
                }
                popupWindow.dismiss();
            }, 500);
        }
    }

    public static boolean isDismissed() {
        return dismissed;
    }

    /**
     * Returns false when no popup has been assigned.
     */
    public static boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public static void clearDismissListener() {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(null);
        }
    }

    public static void cancelLoadingAnim() {
        if (loadingAnim != null) {
            loadingAnim.cancel();
        }
    }

    public static void startLoadingAnim(View loadingView) {
        // The animation is kept so cancelLoadingAnim can stop it; it makes one full turn every
        // 1000 ms.
        loadingAnim = ViewAnimations.startRotateAnimation(loadingView, 1000);
    }

}
