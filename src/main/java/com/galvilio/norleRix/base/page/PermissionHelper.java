/*
 * Runs a chained camera and, optionally, microphone permission request for the activity it was
 * built with. requestPermissions refills permissionStates with function keys, and
 * checkAllPermissions refreshes each key through ICAPermissionControl. If every key is already
 * granted, the callback fires at once. Otherwise the camera request goes out through
 * PermissionRequest, its result may start the audio request, and the end of the chain calls
 * notifyCallback. The last callback passed in is stored in a field, so a second request replaces
 * the first one's callback.
 */
package com.galvilio.norleRix.base.page;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import app.permission.PermissionRequest;

import com.galvilio.norleRix.utils.permission.ICAPermissionControl;

import java.util.HashMap;
import java.util.Set;

/**
 * 权限帮助类，用于Activity调起权限授权请求
 */

public class PermissionHelper {

    /**
     * Raw map from function keys ("FUNCTION_CAMERA", "FUNCTION_RECORD_AUDIO") to the last checked
     * Boolean; its key set decides what checkAllPermissions checks.
     */
    public HashMap permissionStates = new HashMap();

    public interface PermissionGrantCallback {
       void onGranted();
    }

    /**
     * Checks the Android CAMERA permission directly; it does not use the function keys or
     * ICAPermissionControl. A null activity gives false.
     */
    public static boolean isCameraPermissionGranted(Activity activity){
        if (activity == null){
            return false;
        }
        if (ContextCompat.checkSelfPermission(activity,Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    public Activity activity;

    /**
     * Replaced on each requestPermissions call; it is not cleared after it fires.
     */
    public PermissionGrantCallback callback;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true only if every key is granted, and true for an empty map. Example: camera
     * granted and audio not leaves {camera: true, audio: false} and returns false.
     */
    public final boolean checkAllPermissions() {
        boolean granted = true;
        Set<String> permissions = permissionStates.keySet();
        for (String permission : permissions) {
            boolean hasPermission = ICAPermissionControl.checkPermission(activity, permission);
            // Overwriting the value of an existing key is not a structural change, so writing here
            // while iterating the key set is allowed.
            permissionStates.put(permission, hasPermission);

            // The loop keeps going after a miss so that every entry still gets its fresh state.
            if (granted && !hasPermission) {
                // 只要有一项没有授权，则当前功能没有被完全授权
                granted = false;
            }
        }
        return granted;
    }

    /**
     * 功能的权限
     * CAMERA，RECORD_AUDIO
     */
    public void requestPermissions(boolean isAudioFunc, boolean shouldShowPermissionStickyDialog, PermissionGrantCallback callback) {
        // Returns before the callback is stored, so it will never be called.
        if (activity == null) {
            return;
        }
        this.callback = callback;
        // Clearing stops an audio key left by an earlier audio request from being checked in a
        // camera-only request.
        permissionStates.clear();
        permissionStates.put("FUNCTION_CAMERA", false);

        if (isAudioFunc) {
            permissionStates.put("FUNCTION_RECORD_AUDIO", false);
        }

        // Example: isAudioFunc is false and the camera is already granted, so the callback fires
        // with no prompt.
        if (checkAllPermissions()) {
            // 当前已经授权
            notifyCallback();
            return;
        }

        // 1、先申请相机的权限
        PermissionRequest.getInstance().requestWithTheme(activity, shouldShowPermissionStickyDialog, "FUNCTION_CAMERA", (permission, granted) -> onCameraPermissionResult(isAudioFunc, shouldShowPermissionStickyDialog, permission, granted));
    }

    /**
     * 摄像头权限响应结果回调
     *
     * @param isAudioFunc                    是否需要申请语音权限
     */
    public final void onCameraPermissionResult(boolean isAudioFunc, boolean shouldShowPermissionStickyDialog, String permission, boolean granted) {
        // Audio is asked for only when this result is for the camera key, was granted, and audio
        // is wanted. Any other case, including a camera denial, ends the chain and calls
        // onGranted.
        if ("FUNCTION_CAMERA".equals(permission) && granted && isAudioFunc) {
            // 摄像头权限通过 并且需要audio权限时申请
            // 2、申请麦克风的权限
            PermissionRequest.getInstance().requestWithTheme(activity, shouldShowPermissionStickyDialog, "FUNCTION_RECORD_AUDIO", (p, g) -> onAudioPermissionResult(p, g));
        } else {
            // 不再申请其他权限，直接通知回调
            notifyCallback();
        }
    }


    /**
     * 音频权限响应结果回调
     */
    public final void onAudioPermissionResult(String permission, boolean granted) {
        // The callback fires on an audio answer whatever its granted value.
        if ("FUNCTION_RECORD_AUDIO".equals(permission)) {
            notifyCallback();
        }
    }

    /**
     * 可在子类中根据需要处理对应的权限情况
     */
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }



    /**
     * Does nothing when no callback has been stored.
     */
    public final void notifyCallback() {
        if (callback != null) {
            callback.onGranted();
        }
    }
}
