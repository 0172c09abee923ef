/*
 * Forwards the system's permission and activity-result callbacks to two helpers, a PermissionFlow
 * delegate and a PermissionHelper, which onCreate builds around this activity. Screens query or
 * restart the delegate's flow through the status and refresh methods, and ask for camera and audio
 * access through the helper. Each forwarding method checks for null first, so calls made before
 * onCreate do nothing or return -1 or false.
 */
package com.galvilio.norleRix.base.page;

import bluetooth.permission.PermissionFlow;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 权限申请
 */
public class ICMRequestPermissionActivity extends AppCompatActivity {

    /**
     * Null until onCreate runs, which is why every method below checks it before use.
     */
    public PermissionFlow delegate;
    /**
     * Null until onCreate; it receives every permission result after the delegate does.
     */
    public PermissionHelper permissionHelper;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (this.delegate != null) {
            // Only the request and result codes reach the delegate; the Intent data is not passed
            // on.
            this.delegate.onActivityResult(requestCode, resultCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.delegate = new PermissionFlow(this);
        //初始化权限帮助类
        permissionHelper = new PermissionHelper(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (this.delegate != null) {
            // The delegate sees each result first, then the helper.
            this.delegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        // 回调到权限帮助类的处理方法
        if (this.permissionHelper != null) {
            // The shown helper's handler has an empty body, so this call only has an effect if a
            // subclass of the helper overrides it.
            this.permissionHelper.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();

        if (this.delegate != null) {
            // Hooked to onRestart rather than onResume, so the delegate's resume step runs when
            // the user comes back to a stopped screen, not on the first start.
            this.delegate.onResume();
        }
    }

    /**
     * 当前权限申请状态
     */
    public int getPermissionStatus() {
        if (this.delegate != null) {
            return this.delegate.getPermissionStatus();
        }
        // -1 is the value when no delegate exists yet.
        return -1;
    }

    /**
     * 重置权限申请状态
     */
    public void refreshPermissions() {
        if (this.delegate != null) {
            // The delegate's state is reset before the target name is set and the next step is
            // requested.
            this.delegate.reset();
            // The flow then goes on from this screen as after a grant: location services, Bluetooth, the device SDK.
            this.delegate.targetActivityName = getClass().getSimpleName();
            // getClass() gives the runtime class, so a subclass records its own simple name rather
            // than this base class's name.
            this.delegate.requestNext();
        }
    }

    /**
     * 是否有对应权限
     */
    public boolean isPermissionGranted(int errorCode) {
        if (this.delegate != null) {
            // Answers through the delegate's isNonPermissionError for the given code; it does not
            // check any permission directly, and it gives false when there is no delegate.
            return delegate.isNonPermissionError(errorCode);
        }
        return false;
    }

    /**
     * 功能的权限
     * CAMERA，RECORD_AUDIO
     */
    public void requestFunctionPermissions(boolean isAudioFunc, boolean shouldShowPermissionStickyDialog, PermissionHelper.PermissionGrantCallback callback) {
        if (this.permissionHelper != null) {
            // Before onCreate the helper is null, so the request is dropped and the callback is
            // never called.
            permissionHelper.requestPermissions(isAudioFunc, shouldShowPermissionStickyDialog, callback);
        }
    }
}
