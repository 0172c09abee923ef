package cutout;

import android.view.WindowManager;

/**
 * How a window is laid out around a display cutout (API 28 and later).
 */
public class CutoutHelper {
    public static void applyCutoutMode(WindowManager.LayoutParams params, int mode) {
        params.layoutInDisplayCutoutMode = mode;
    }
}
