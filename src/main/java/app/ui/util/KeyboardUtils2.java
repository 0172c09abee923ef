/*
 * Shows and hides the soft keyboard through InputMethodManager and tests whether a touch lies
 * outside an EditText. open first moves focus to the view with FocusUtils, so the keyboard is
 * shown for a focused view. hideKeyboard and close print any failure and leave the keyboard as it
 * was.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils2 {

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getWindow().getDecorView().getRootView();
        try {
            InputMethodManager callingImm = (InputMethodManager)
                    view
                            .getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (callingImm == null) {
                return;
            }
            // With HIDE_NOT_ALWAYS, a keyboard that was shown with SHOW_FORCED stays open.
            callingImm.hideSoftInputFromWindow(
                    view.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Returns false for a null view or one that is not an EditText, so only EditText fields can
     * report an outside touch.
     */
    public static boolean isTouchOutside(View view, MotionEvent event) {
        boolean result = false;
        if (view != null && view instanceof EditText) {
            int location[] = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0],
                    top = location[1],
                    bottom = top + view.getHeight(),
                    right = left + view.getWidth();
            // Bounds are in window coordinates and are compared strictly, so a point on an edge
            // counts as outside: for left 10 and width 100, an x of 10 or 110 returns true.
            result = !(event.getX() > left
                    && event.getX() < right
                    && event.getY() > top
                    && event.getY() < bottom);
        }
        return result;
    }

    /**
     *
     * try to close one editable
     */
    public static void close(View editText) {
        try {
            InputMethodManager inputManager = (InputMethodManager) editText
                    .getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager == null) {
                return;
            }
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     *
     * open editor
     */
    public static void open(View editText) {
        if (editText != null) {
            // Focus may land on a descendant, so findFocus supplies the view that actually
            // received it.
            if (!editText.hasFocus()) {
                FocusUtils.requestFocus(editText);
                View focus = editText.findFocus();
                if (focus != null) {
                    editText = focus;
                }
            }
            InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputManager == null) {
                return;
            }
            // SHOW_IMPLICIT marks the request as not made directly by the user.
            inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

}
