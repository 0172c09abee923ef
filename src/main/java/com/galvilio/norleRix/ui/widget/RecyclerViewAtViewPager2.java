/*
 * Decides whether this list or its parent gets each touch gesture. On touch down it claims the
 * gesture by asking the parent not to intercept. On each move it compares horizontal and vertical
 * travel from the down point and keeps the claim only if the list can still scroll that way along
 * the larger axis. Up or cancel hands interception back to the parent.
 */
package com.galvilio.norleRix.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewAtViewPager2 extends RecyclerView {

    public int downX;
    public int downY;

    public RecyclerViewAtViewPager2(@NonNull Context context) {
        super(context);
    }

    public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerViewAtViewPager2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Claims the gesture up front so the parent cannot steal it before the direction
                // is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                int moveX = (int) event.getX();
                int moveY = (int) event.getY();
                int disX = Math.abs(moveX - downX);
                int disY = Math.abs(moveY - downY);
                // Equal travel counts as vertical.
                if (disX > disY) {
                    // downX - moveX is positive when the finger moves left; for example, a drag
                    // from x=200 to x=150 asks canScrollHorizontally(50), and a false result lets
                    // the parent take over.
                    getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(downX-moveX));
                } else {
                    getParent().requestDisallowInterceptTouchEvent(canScrollVertically(downY-moveY));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;

            default:
                break;
        }
        // The parent is only steered here; the event still goes through normal RecyclerView
        // dispatch.
        return super.dispatchTouchEvent(event);
    }
}
