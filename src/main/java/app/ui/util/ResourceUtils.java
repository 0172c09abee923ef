/*
 * Reads resources through the context that SdkManager returns, so that context must exist before
 * any of these methods is called.
 */
package app.ui.util;

import android.content.res.Resources;

import app.manager2.SdkManager;

public abstract class ResourceUtils {

    public static Resources getResources2() {
        return SdkManager.getContext().getResources();
    }

    public static String getString3(int resId) {
        return getResources2().getString(resId);
    }

    public static int getColor2(int resId) {
        return getResources2().getColor(resId);
    }

}
