/*
 * Reads a system property through the getprop shell command and turns the UI version name into a
 * number on a tens scale. isMiuiNewVersion queries the property only when Build.MANUFACTURER
 * equals the checked string. Every other device, and any value that cannot be parsed, scores 0 and
 * returns false.
 */
package com.galvilio.norleRix.utils;

import android.os.Build;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class RomUtils {

    /**
     * 是否是较新版本的MIUI系统（版本号换算后不低于90）
     */
    public static boolean isMiuiNewVersion() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        LogUtils.i("Build.MANUFACTURER = " + manufacturer + " ," + "Build.MODEL = " + model);
        String miuiUI = "";
        if (!TextUtils.isEmpty(manufacturer) && manufacturer.equals("Xiaomi")) {
            miuiUI = getSystemProperty("ro.miui.ui.version.name");
        }
        // This drops the first character, so a value such as V9 becomes 9. A one-character value
        // is kept and parses only if it is a digit.
        if (miuiUI != null && miuiUI.length() > 1){
            miuiUI = miuiUI.substring(1);
        }

        int transMiuiUi = 0;
        try{
            transMiuiUi = Integer.parseInt(miuiUI);
        }catch (Exception e){

        }
        // Single-digit versions are scaled by ten, so 9 becomes 90 and passes while 8 becomes 80
        // and fails. An unparsed value stays 0.
        if (transMiuiUi < 10){
            transMiuiUi = transMiuiUi * 10;
        }

        if (transMiuiUi < 90){
            return false;
        }
        return true;
    }

    /**
     * Get property value from system.
     */
    public static String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            // getprop runs as a child process and only its first output line is read. An unset
            // property usually prints an empty line, and no output at all gives null.
            java.lang.Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogUtils.i("Unable to read sysprop " + propName, ex);
            return null;
        } finally {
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
