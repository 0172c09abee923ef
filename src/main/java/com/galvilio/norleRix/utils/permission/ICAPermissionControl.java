package com.galvilio.norleRix.utils.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * The Android permissions behind each of the app's functions ("FUNCTION_*" names), by SDK level,
 * and whether a function has all of them.
 */
public class ICAPermissionControl {

    public static String[] getPermissionNearby() {
        if (Build.VERSION.SDK_INT >= 31) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT};
        }
        return new String[0];
    }

    public static String[] getPermissionLocation() {
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static String[] getPermissionRecordAudio() {
        return new String[]{Manifest.permission.RECORD_AUDIO};
    }

    public static String[] getPermissionCamera() {
        return new String[]{Manifest.permission.CAMERA};
    }

    public static String[] getPermissionAlbum() {
        if (Build.VERSION.SDK_INT >= 33) {
            return new String[]{Manifest.permission.READ_MEDIA_IMAGES};
        }
        return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
    }

    /** Saving a file to shared storage needs a permission only before scoped storage (SDK 29). */
    public static String[] getPermissionSaveFile() {
        if (Build.VERSION.SDK_INT < 29) {
            return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        return new String[0];
    }

    /** Connecting to a rope scans over Bluetooth: nearby devices from SDK 31, location before. */
    public static String[] getPermissions(String function) {
        if (function == null) {
            return new String[0];
        }
        switch (function) {
            case "FUNCTION_NEARBY":
                return getPermissionNearby();
            case "FUNCTION_LOCATION":
                return getPermissionLocation();
            case "FUNCTION_CONNECT":
                return Build.VERSION.SDK_INT >= 31 ? getPermissionNearby() : getPermissionLocation();
            case "FUNCTION_RECORD_AUDIO":
                return getPermissionRecordAudio();
            case "FUNCTION_CAMERA":
                return getPermissionCamera();
            case "FUNCTION_ALBUM":
                return getPermissionAlbum();
            case "FUNCTION_SAVE_FILE":
                return getPermissionSaveFile();
            default:
                return new String[0];
        }
    }

    /** True when every permission of the function is granted (a function that needs none is). */
    public static boolean checkPermission(Context context, String function) {
        if (context == null) {
            return false;
        }
        for (String permission : getPermissions(function)) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
