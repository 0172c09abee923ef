// Stand-in for Tencent Mars xlog (native, not served): appenderOpen opens a plain text log file
// in the given folder; each message is appended to it, and to the console while that is on.
package com.tencent.mars.xlog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

public class Xlog implements Log.LogImp {
    private static Writer appender;
    private static boolean consoleOpen = true;

    public static synchronized void appenderOpen(int level, int mode, String cacheDir, String logDir,
            String namePrefix, String pubKey) {
        appenderClose();
        File dir = new File(logDir);
        dir.mkdirs();
        try {
            appender = new FileWriter(new File(dir, namePrefix + ".xlog.txt"), true);
        } catch (IOException e) {
            appender = null;
        }
    }

    public static synchronized void appenderClose() {
        if (appender != null) {
            try {
                appender.close();
            } catch (IOException ignored) {
            }
            appender = null;
        }
    }

    public static void setConsoleLogOpen(boolean open) {
        consoleOpen = open;
    }

    @Override
    public void log(int level, String tag, String msg) {
        if (consoleOpen) android.util.Log.println(android.util.Log.VERBOSE + level, tag, msg);
        synchronized (Xlog.class) {
            if (appender == null) return;
            try {
                appender.write(level + " " + tag + ": " + msg + "\n");
                appender.flush();
            } catch (IOException ignored) {
            }
        }
    }
}
