package com.galvilio.norleRix.utils;

import com.galvilio.norleRix.base.BaseApplication;
import com.tencent.mars.xlog.Log;
import com.tencent.mars.xlog.Xlog;

import java.io.File;

/**
 * The app's log files: the folder they are written to (CacheManager clears old ones from it), the
 * xlog appender that writes them, and the path kept for the device SDK's logs.
 */
public class LogFileManager {

    public static String getAppLogPath() {
        return BaseApplication.instance.getFilesDir().getAbsolutePath() + File.separator + "galvilio/applog";
    }

    /** Opens the xlog appender on the app log folder; LogHelper's lines go there from now on. */
    public static void initAppLog2() {
        String logPath = getAppLogPath();
        new File(logPath).mkdirs();
        Xlog.appenderOpen(0, 0, logPath + "/cache", logPath, "android_app", "");
        Xlog.setConsoleLogOpen(false);
        Log.setLogImp(new Xlog());
    }

    /** Keeps the log folder under "logPath", where the device SDK's log path is kept. */
    public static void applySdkLogPath() {
        SpHelper.INSTANCE.putXLogPath(getAppLogPath());
    }
}
