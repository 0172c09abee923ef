/*
 * Requests focus for a view, choosing the touch-mode call when the view is in touch mode; a null
 * view is ignored.
 */
package app.ui.util;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class FocusUtils {

    /**
     * Filled once at class load with two names, each mapped to null.
     */
    public final static Map ignoredNames = new HashMap();

    static {
        ignoredNames.put("navigationbarbackground", null);
        ignoredNames.put("immersion_navigation_bar_view", null);
    }

    public static void requestFocus(View editText) {
        if (editText != null) {
            View focus;
            if (editText.isInTouchMode()) {
                focus = editText;
                focus.requestFocusFromTouch();
            } else {
                focus = editText;
                focus.requestFocus();
            }
        }
    }

}
