/*
 * Keeps an Activity and a request map, and on a permission result with code 8870 calls
 * onPermissionGranted without looking at the grant results.
 */
package bluetooth.permission;

import android.app.Activity;

import java.util.HashMap;

public class PermissionHandler {
    public Activity activity;
    public HashMap pendingRequests = new HashMap<>();

    public PermissionHandler(Activity activity) {
        this.activity = activity;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 8870) {
            onPermissionGranted();
        }
    }

    public final void onPermissionGranted() {
    }
}
