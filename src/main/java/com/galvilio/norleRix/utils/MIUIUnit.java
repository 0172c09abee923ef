/*
 * Detects a Xiaomi device running MIUI 9 or later by checking the manufacturer and reading the
 * MIUI version name through the getprop shell command.
 */
package com.galvilio.norleRix.utils;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class MIUIUnit {

    /**
     * 判断是否MIUI 小米系统
     */
    public static boolean checkMIUI() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        LogUtils.i("Build.MANUFACTURER = " + manufacturer + " ,Build.MODEL = " + Build.MODEL);
        // Match is exact and case-sensitive, so any other spelling of the manufacturer returns
        // false.
        if (TextUtils.isEmpty(manufacturer) || !manufacturer.equals("Xiaomi")) {
            return false;
        }
        String version = getSystemProperty("ro.miui.ui.version.name");
        if (version == null) {
            return false;
        }
        // drop the leading "V" of the version name
        version = (version.length() > 1) ? version.substring(1) : version;
        int versionCode = 0;
        try {
            versionCode = Integer.parseInt(version);
        } catch (Exception e) {

        }
        // Single-digit versions are scaled by 10 before the >= 90 test: "V9" gives 90 and passes,
        // "V8" gives 80 and fails; an unparsable name leaves 0 and fails.
        if (versionCode < 10) versionCode = versionCode * 10;
        return versionCode >= 90;
    }


    public static String getSystemProperty(final String key) {
        String line;
        BufferedReader input = null;
        try {
            // Only the first line of getprop output is returned; an IOException yields null, which
            // checkMIUI treats as not MIUI.
            Process p = Runtime.getRuntime().exec("getprop " + key);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogUtils.i("Unable to read sysprop " + key, ex);
            return null;
        } finally {
            // Closes the reader again in case the read threw before the close above.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    LogUtils.i("Exception while closing InputStream", e);
                }
            }
        }
        return line;
    }
}
