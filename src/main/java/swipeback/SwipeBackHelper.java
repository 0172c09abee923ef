/*
 * Wraps an Activity in a swipe-back layout. setupSwipeBack makes the window backgrounds
 * transparent, inflates the layout and registers a callback that passes swipes to
 * ActivityUtil.handleSwipe. attach then hands the activity to that layout, so setupSwipeBack must
 * run first, and findViewById returns null until it has.
 */
package swipeback;

import util.ActivityUtil;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.github.dalnebex.mvi.R;
import com.github.dalnebex.mvi.view.swipeback.SwipeBackLayout;

public class SwipeBackHelper {
    public Activity activity = null;
    public SwipeBackLayout swipeBackLayout;

    public View findViewById(int id) {
        if (swipeBackLayout != null) {
            return swipeBackLayout.findViewById(id);
        }
        return null;
    }

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    public void setupSwipeBack(){
        // make the window background transparent
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The decor view background is cleared as well, so nothing opaque stays behind the layout.
        activity.getWindow().getDecorView().setBackgroundDrawable(null);

        // Inflated with a null root, so it joins no view hierarchy here.
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity).inflate(R.layout.swipeback_layout, null);

        // Returns false for every drag event, so drag events are never consumed.
        swipeBackLayout.setOnDragListener((v, event) -> false);

        swipeBackLayout.p(new SwipeBackLayout.b_2() {
            @Override
            public void a(int state, float scrollPercent) {

            }

            @Override
            public void b() {

            }

            @Override
            public void c(int orientEdgeFlag) {
                // Handled by callback c, while a and b are left empty and do nothing.
                ActivityUtil.handleSwipe(activity);
            }
        });
    }

    public void attach(){
        swipeBackLayout.q(activity);
    }
}
