// Stand-in for Tencent Mars xlog (native, not served): the log front end. Messages go to the
// implementation set by setLogImp, or to android.util.Log until one is set.
package com.tencent.mars.xlog;

public class Log {
    /** What an xlog implementation writes. */
    public interface LogImp {
        void log(int level, String tag, String msg);
    }

    public static final int LEVEL_VERBOSE = 0;
    public static final int LEVEL_DEBUG = 1;
    public static final int LEVEL_INFO = 2;

    private static LogImp imp;

    public static void setLogImp(LogImp logImp) {
        imp = logImp;
    }

    private static void log(int level, String tag, String msg) {
        if (imp != null) {
            imp.log(level, tag, msg);
        } else if (level == LEVEL_VERBOSE) {
            android.util.Log.v(tag, msg);
        } else if (level == LEVEL_DEBUG) {
            android.util.Log.d(tag, msg);
        } else {
            android.util.Log.i(tag, msg);
        }
    }

    public static void v(String tag, String msg) {
        log(LEVEL_VERBOSE, tag, msg);
    }

    public static void d(String tag, String msg) {
        log(LEVEL_DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(LEVEL_INFO, tag, msg);
    }
}
