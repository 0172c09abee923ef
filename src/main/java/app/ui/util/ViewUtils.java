/*
 * Releases views when an activity is torn down, clears references that the input method manager
 * keeps to an activity's views, caches findViewById results in a root view's tag, and scales views
 * on focus. recycleActivityViews walks the content tree depth-first through recycleView.
 * fixInputMethodLeak combines ReflectUtils calls with field reflection on the manager.
 */
package app.ui.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void recycleActivityViews(final Activity activity) {
        try {
            View view = activity.getWindow().getDecorView();
            // Only the subtree under android.R.id.content is recycled, and any error is logged
            // instead of thrown.
            ViewUtils.recycleView(view.findViewById(android.R.id.content));
        } catch (Exception e) {
            DebugLog.d("ViewUtils", e + "");
        }
    }

    public static void recycleView(final View view) {
        if (view == null) {
            return;
        }

        // The image view drops its reference to the bitmap; the bitmap itself is not recycled.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        } else if (view instanceof WebView) {
            WebView webView = (WebView) view;
            webView.setTag(null);
            // Teardown order: stop, clear history, load a blank page, detach from the parent, then
            // destroy. Failures of the removal steps are ignored.
            webView.stopLoading();
            webView.clearHistory();
            try {
                webView.removeAllViews();
            } catch (Exception e) {
            }

            webView.loadUrl("about:blank");
            try {
                ((ViewGroup) webView.getParent()).removeView(webView);
            } catch (Exception e) {
            }
            webView.destroy();
        } else if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            // Children are visited from last to first, then the group is emptied, so nested groups
            // are emptied before their parents.
            for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
                recycleView(viewGroup.getChildAt(i));
            }
            try {
                viewGroup.removeAllViews();
            } catch (Exception e) {
            }
        }
    }

    public static void fixInputMethodLeak(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // If these methods are absent, ReflectUtils silently does nothing.
        ReflectUtils.invokeMethod(imm, "windowDismissed", new ReflectUtils.MethodParam(activity.getWindow().getDecorView().getWindowToken(), IBinder.class));
        ReflectUtils.invokeMethod(imm, "startGettingWindowFocus", new ReflectUtils.MethodParam(null, View.class));
        // In each field, a View belonging to this activity is set to null. A View from another
        // context ends the method without checking the remaining fields.
        String[] arr = new String[] { "mCurRootView", "mServedView", "mNextServedView" };
        for (String item : arr) {
            try {
                Field f = imm.getClass().getDeclaredField(item);
                // Lets get and set reach fields that are not public.
                if (!f.isAccessible()) {
                    f.setAccessible(true);
                }
                Object oImm = f.get(imm);
                if (oImm != null && oImm instanceof View) {
                    if (((View) oImm).getContext() == activity) {
                        f.set(imm, null);
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /** Finds a view cached in the root view's tag. */
    @SuppressWarnings("unchecked")
    public static View findViewCached(View rootView, int viewId) {
        // Get the cache, creating one if necessary.
        SparseArray<View> viewCache = (SparseArray<View>) rootView.getTag();
        if (viewCache == null) {
            viewCache = new SparseArray<>();
            rootView.setTag(viewCache);
        }

        // Find the view.
        View view = viewCache.get(viewId);
        if (view == null) {
            // A missing id stores null, which reads as a miss next time, so the search is
            // repeated.
            view = rootView.findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    /**
     * Makes the view focusable even in touch mode. On focus it scales to the given values over 300
     * ms, and on focus loss it returns to 1, using a hardware layer while animating.
     */
    public static void setFocusScaleEffect(View anchor, float focusedScaleX, float focusedScaleY) {
        anchor.setFocusable(true);
        anchor.setFocusableInTouchMode(true);
        anchor.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                v.animate().scaleX(focusedScaleX).scaleY(focusedScaleY).setDuration(300).withLayer();
            } else {
                v.animate().scaleX(1f).scaleY(1f).setDuration(300).withLayer();
            }
        });
    }

}
