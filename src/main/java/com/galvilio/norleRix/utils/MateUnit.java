package com.galvilio.norleRix.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the app's manifest meta-data (the Umeng channel of FlavorUnit).
 */
public class MateUnit {

    /** The value under the key, or "" when the manifest has none. */
    public static String getMateText(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.logInfo("MateUnit", "getMateText " + e.getMessage());
        }
        return "";
    }
}
