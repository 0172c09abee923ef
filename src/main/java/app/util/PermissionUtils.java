package app.util;

import android.os.Build;

/**
 * Platform checks of the picture picker: from Android 10 (Q) files are chosen by MIME type
 * rather than by file suffix, and Android 11 (R) keeps that rule.
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean prefersMimeType() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean prefersMimeTypeOnLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }
}
