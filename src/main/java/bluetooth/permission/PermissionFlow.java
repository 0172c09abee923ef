/*
 * Runs the same step-by-step readiness check as the callback-based flow, but with no success
 * callback: reaching the ready state only clears the target Activity name. Permissions are checked
 * by their Android names through ContextCompat. A denied location permission opens GpsHelpActivity
 * in its permission mode and is checked again in onResume. A denied nearby permission is ignored.
 * onActivityResult and onResume act only while the current Activity's simple class name equals the
 * stored target.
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
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.galvilio.norleRix.base.BaseApplication;
import com.galvilio.norleRix.ui.GpsHelpActivity;
import com.galvilio.norleRix.utils.BluetoothUtil;

public class PermissionFlow {
    public Activity activity;
    public boolean awaitingBluetoothEnable = false;
    public boolean gpsHelpShown;
    public boolean locationPending;
    public boolean nearbyPending;
    /**
     * Compared with the Activity's simple class name; null or empty means no flow is running.
     */
    public String targetActivityName;

    public PermissionFlow(Activity activity) {
        this.gpsHelpShown = false;
        this.locationPending = false;
        this.nearbyPending = false;
        this.activity = activity;
    }

    public boolean hasNearbyPermission() {
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        // From API 31 both BLUETOOTH_CONNECT and BLUETOOTH_SCAN must be granted (0 is
        // PERMISSION_GRANTED); missing either one gives false.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.BLUETOOTH_CONNECT") != 0 || ContextCompat.checkSelfPermission(this.activity, "android.permission.BLUETOOTH_SCAN") != 0) {
            return false;
        }
        return true;
    }

    /**
     * Only the target name is cleared, which stops later results from acting; the pending flags
     * stay as they are.
     */
    public final void reset() {
        this.targetActivityName = null;
    }

    // -2: no location permission, -5: no nearby permission, -4: location service off, -3: Bluetooth off, 200: ready
    public int getPermissionStatus() {
        // The first failing check decides the code, so a missing permission is reported before the
        // location service or Bluetooth state.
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
        if (Build.VERSION.SDK_INT >= 31) {
            return true;
        }
        // Below API 31 both fine and coarse location must be granted; from 31 location counts as
        // granted.
        if (ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_FINE_LOCATION") != 0 || ContextCompat.checkSelfPermission(this.activity, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return false;
        }
        return true;
    }

    public boolean isLocationServiceReady() {
        BluetoothUtil bluetoothUtil = BluetoothUtil.INSTANCE;
        return !bluetoothUtil.isLocationCheckRequired() || bluetoothUtil.isLocationEnabled2(this.activity);
    }

    public void trackFlowStart() {
        SkipDeviceManager.Companion.getInstance().initSDK(BaseApplication.instance);
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = ((BluetoothManager) this.activity.getSystemService("bluetooth")).getAdapter();
        // A null adapter means the device has no Bluetooth and counts as disabled.
        return adapter != null && adapter.isEnabled();
    }

    public boolean isNonPermissionError(int errorCode) {
        // True for every code except -2 and -5, so -4, -3 and even 200 all return true.
        return (errorCode == -2 || errorCode == -5) ? false : true;
    }

    public final boolean isTargetActivity() {
        return !TextUtils.isEmpty(this.targetActivityName) && this.targetActivityName.equals(this.activity.getClass().getSimpleName());
    }

    public void onActivityResult(int requestCode, int resultCode) {
        if (!isTargetActivity()) {
            return;
        }
        boolean wasAwaiting = this.awaitingBluetoothEnable;
        // The flag is cleared before the check, so it is used for at most one result.
        this.awaitingBluetoothEnable = false;
        // 666 matches requestBluetoothEnable and -1 is Activity.RESULT_OK; any other outcome
        // resets the flow.
        if (requestCode == 666 && resultCode == -1 && wasAwaiting) {
            requestNext();
        } else {
            reset();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 888) {
            // A denied nearby request, or any code other than 888 and 889, is ignored with no
            // reset.
            if (requestCode == 889 && grantResults.length > 0 && grantResults[0] == 0) {
                requestNext();
                return;
            }
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == 0) {
            requestNext();
        } else {
            // A location denial opens the help screen with isGps false, and onResume checks the
            // permission again because of locationPending.
            openGpsHelp(false);
            this.locationPending = true;
        }
    }

    public void onResume() {
        // Each pending flag is cleared after use; a passed check continues with requestNext, a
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

    public final void requestBluetoothEnable() {
        this.activity.startActivityForResult(new Intent("android.bluetooth.adapter.action.REQUEST_ENABLE"), 666);
        this.awaitingBluetoothEnable = true;
    }

    /**
     * isGps is true when the location service is off and false when the location permission was
     * denied; ActivityUtils starts the screen rather than this.activity.
     */
    public final void openGpsHelp(boolean isGps) {
        Intent intent = new Intent(this.activity, GpsHelpActivity.class);
        intent.putExtra("isGps", isGps);
        ActivityUtils.startActivity(intent);
    }

    public final void requestNext() {
        int permissionStatus = getPermissionStatus();
        if (permissionStatus == -2) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, 888);
            return;
        }
        if (permissionStatus == -5) {
            ActivityCompat.requestPermissions(this.activity, new String[]{"android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN"}, 889);
            return;
        }
        // Runs only once both permissions are held, before the location-service and Bluetooth
        // steps.
        trackFlowStart();
        if (permissionStatus == -4) {
            openGpsHelp(true);
            this.gpsHelpShown = true;
        } else if (permissionStatus == -3) {
            requestBluetoothEnable();
        } else {
            // Ready: the target is cleared and nothing else is signalled.
            reset();
        }
    }
}
