/*
 * Walks an Activity through what Bluetooth work needs, one step at a time: location permission
 * below API 31, nearby permission from API 31, the location service, then Bluetooth being on.
 * start stores a target Activity name and a callback, then requestNext asks for the first missing
 * item. The Activity must forward onRequestPermissionsResult, onActivityResult and onResume, and
 * these call requestNext again once an answer comes back. onActivityResult and onResume act only
 * while the current Activity's simple class name equals the stored target. When every check
 * passes, onSuccess runs and the stored target and callback are cleared.
 */
package bluetooth.permission;

import app.device.listener.SkipDeviceManager;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.utils.BluetoothUtil;
import com.galvilio.norleRix.utils.permission.ICAPermissionControl;

public class GalvilioPermissionFlow {
    public Activity activity;
    /**
     * Set by requestBluetoothEnable and consumed once in onActivityResult, so a result for code
     * 666 only moves the flow on if this object launched that request.
     */
    public boolean awaitingBluetoothEnable = false;
    public Callback callback;
    public boolean gpsHelpShown;
    /**
     * Time in milliseconds of the last permission request, used to spot a denial that returns
     * within 200 ms.
     */
    public long lastRequestTime;
    /**
     * Set when a quick location denial opens the settings; onResume then checks the permission
     * again.
     */
    public boolean locationPending;
    public boolean nearbyPending;
    /**
     * Compared with the Activity's simple class name; null or empty means no flow is running.
     */
    public String targetActivityName;

    public interface Callback {
        void onSuccess();
    }

    public GalvilioPermissionFlow(Activity activity) {
        this.gpsHelpShown = false;
        this.nearbyPending = false;
        this.locationPending = false;
        this.lastRequestTime = 0L;
        this.activity = activity;
    }

    public boolean hasNearbyPermission() {
        // Nearby permission is only checked from API 31; below that it counts as granted.
        if (Build.VERSION.SDK_INT >= 31) {
            return ICAPermissionControl.checkPermission(this.activity, "FUNCTION_NEARBY");
        }
        return true;
    }

    /**
     * Clearing the target makes isTargetActivity false, so later results and resumes are ignored;
     * the pending flags and timestamp are left as they are.
     */
    public final void reset() {
        this.callback = null;
        this.targetActivityName = null;
    }

    // -2: no location permission, -5: no nearby permission, -4: location service off, -3: Bluetooth off, 200: ready
    public int getPermissionStatus() {
        // Checks run in a fixed order and the first failure wins: on API 31+ with nearby denied
        // and Bluetooth off, the result is -5, not -3.
        if (!hasLocationPermission()) {
            return -2;
        }
        if (!hasNearbyPermission()) {
            return -5;
        }
        if (!isLocationServiceReady()) {
            return -4;
        }
        if (!isBluetoothEnabled()) {
            return -3;
        }
        return 200;
    }

    public boolean hasLocationPermission() {
        // Location permission is checked only below API 31, so on any device just one of the two
        // permission checks applies.
        if (Build.VERSION.SDK_INT < 31) {
            return ICAPermissionControl.checkPermission(this.activity, "FUNCTION_LOCATION");
        }
        return true;
    }

    public boolean isLocationServiceReady() {
        BluetoothUtil bluetoothUtil = BluetoothUtil.instance;
        // The location service counts as ready when BluetoothUtil says no check is needed;
        // otherwise location must be reported as enabled.
        return !bluetoothUtil.isLocationCheckRequired() || bluetoothUtil.isLocationEnabled2(this.activity);
    }

    public void trackFlowStart() {
        SkipDeviceManager.Companion.getInstance().initSDK(BaseApplication.instance);
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = ((BluetoothManager) this.activity.getSystemService("bluetooth")).getAdapter();
        // getAdapter returns null on a device without Bluetooth, and that case counts as disabled.
        return adapter != null && adapter.isEnabled();
    }

    public final boolean isTargetActivity() {
        return !TextUtils.isEmpty(this.targetActivityName) && this.targetActivityName.equals(this.activity.getClass().getSimpleName());
    }

    public void onActivityResult(int requestCode, int resultCode) {
        if (!isTargetActivity()) {
            return;
        }
        boolean wasAwaiting = this.awaitingBluetoothEnable;
        // The flag is copied and cleared first, so a single activity result can use it at most
        // once.
        this.awaitingBluetoothEnable = false;
        // 666 matches requestBluetoothEnable and -1 is Activity.RESULT_OK; a refusal or any other
        // result resets the flow without calling the callback.
        if (requestCode == 666 && resultCode == -1 && wasAwaiting) {
            requestNext();
        } else {
            reset();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 888 is the location request and 889 the nearby request from requestNext; 0 in
        // grantResults means the permission was granted.
        if (requestCode != 888) {
            if (requestCode == 889) {
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    requestNext();
                    return;
                } else {
                    // Denied within 200 ms of the request: open the settings instead
                    if (System.currentTimeMillis() - this.lastRequestTime < 200) {
                        this.nearbyPending = true;
                        openLocationSettings();
                        return;
                    }
                    // A slower denial ends handling here, and the target and callback stay set.
                    return;
                }
            }
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == 0) {
            requestNext();
        } else {
            // Same 200 ms rule for location: requested at t=1000 and denied at t=1150 gives 150 <
            // 200, so the settings open and locationPending is set.
            if (System.currentTimeMillis() - this.lastRequestTime < 200) {
                this.locationPending = true;
                openLocationSettings();
            }
        }
    }

    public void onResume() {
        // Each pending flag is cleared after use; a passed check goes back to requestNext, a
        // failed one resets.
        if (isTargetActivity()) {
            if (this.gpsHelpShown) {
                if (isLocationServiceReady()) {
                    requestNext();
                } else {
                    reset();
                }
                this.gpsHelpShown = false;
            }
            if (this.locationPending) {
                if (hasLocationPermission()) {
                    requestNext();
                } else {
                    reset();
                }
                this.locationPending = false;
            }
            if (this.nearbyPending) {
                if (hasNearbyPermission()) {
                    requestNext();
                } else {
                    reset();
                }
                this.nearbyPending = false;
            }
        }
    }

    public final void openLocationSettings() {
        GpsPrompt.openSettings(this.activity);
    }

    public final void requestBluetoothEnable() {
        this.activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 666);
        // Set after the launch so onActivityResult accepts the result of this request.
        this.awaitingBluetoothEnable = true;
    }

    public final void openGpsHelp() {
        GpsPrompt.showGpsHelp(this.activity);
    }

    public void start(String targetActivityName, Callback callback) {
        this.targetActivityName = targetActivityName;
        this.callback = callback;
        // Starts the flow with the first check; later steps are driven by the forwarded Activity
        // callbacks.
        requestNext();
    }

    public final void requestNext() {
        int permissionStatus = getPermissionStatus();
        if (permissionStatus == -2) {
            ActivityCompat.requestPermissions(this.activity, ICAPermissionControl.getPermissionLocation(), 888);
            // The timestamp is taken after the dialog is requested, and the 200 ms denial window
            // is measured from it.
            this.lastRequestTime = System.currentTimeMillis();
            return;
        }
        if (permissionStatus == -5) {
            ActivityCompat.requestPermissions(this.activity, ICAPermissionControl.getPermissionNearby(), 889);
            this.lastRequestTime = System.currentTimeMillis();
            return;
        }
        // Runs only once both permissions are held, and again each time requestNext gets this far.
        trackFlowStart();
        if (permissionStatus == -4) {
            openGpsHelp();
            // Makes onResume check the location service again when the user comes back from the
            // help screen.
            this.gpsHelpShown = true;
        } else if (permissionStatus == -3) {
            requestBluetoothEnable();
        } else {
            // The callback is read before reset clears it, so onSuccess runs once for each
            // completed start.
            Callback callback = this.callback;
            if (callback != null) {
                callback.onSuccess();
            }
            reset();
        }
    }
}
