/*
 * Starts an endless linear rotation of a view, one full turn per given duration, and returns the
 * animation so callers can cancel it.
 */
package app.ui.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

public class ViewAnimations {

    public static Animation startRotateAnimation(View loadingView, int duration) {
        // RELATIVE_TO_SELF with 0.5 places the pivot at the view's own center.
        Animation loadingAnim = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        loadingAnim.setDuration(duration);
        loadingAnim.setRepeatCount(Animation.INFINITE);
        LinearInterpolator lir = new LinearInterpolator();
        loadingAnim.setInterpolator(lir);
        loadingView.startAnimation(loadingAnim);
        return loadingAnim;
    }

}
