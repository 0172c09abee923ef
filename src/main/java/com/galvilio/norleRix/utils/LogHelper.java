/*
 * Forwards info messages to xlog's Log.i, silently dropping any call whose tag or content is null
 * or empty.
 */
package com.galvilio.norleRix.utils;

import android.text.TextUtils;

import com.tencent.mars.xlog.Log;

public final class LogHelper {
    public static final LogHelper INSTANCE = new LogHelper();

    /**
     * 将日志内容全部添加到Xlog
     */
    public static void logInfo(String tag, String content) {
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(content)) {
            Log.i(tag, content);
        }
    }
}
