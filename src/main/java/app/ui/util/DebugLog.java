package app.ui.util;

import com.tencent.mars.xlog.Log;

/** The debug log that CommonUtils and ViewUtils write to: a line in the app's xlog. */
public final class DebugLog {
    private DebugLog() {}

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
