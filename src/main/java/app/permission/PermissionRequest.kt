package app.permission

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import com.galvilio.norleRix.base.page.ICMRequestPermissionActivity
import com.galvilio.norleRix.utils.permission.ICAPermissionControl
import java.util.concurrent.atomic.AtomicInteger

/**
 * Asks for the Android permissions behind one of the app's functions ("FUNCTION_*", see
 * ICAPermissionControl) and answers the callback with that function's name and whether all of
 * them were granted. A function already granted (or needing none) is answered at once.
 */
class PermissionRequest private constructor() {

    fun interface Callback {
        fun onResult(function: String, granted: Boolean)
    }

    private val keys = AtomicInteger()

    /** Asks for a function's permissions. */
    fun request2(activity: Activity, function: String, callback: Callback) {
        if (ICAPermissionControl.checkPermission(activity, function)) {
            callback.onResult(function, true)
            return
        }
        val permissions = ICAPermissionControl.getPermissions(function)
        if (activity !is ComponentActivity) {
            // Without a result registry the answer is only the current state.
            ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE)
            callback.onResult(function, false)
            return
        }
        var launcher: ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            "permission_request_" + keys.incrementAndGet(),
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result ->
            launcher?.unregister()
            callback.onResult(function, result.isNotEmpty() && result.values.all { it })
        }
        launcher.launch(permissions)
    }

    /**
     * As request2; the sticky explanation (shouldShowStickyDialog) is the system dialog's own
     * text here.
     */
    fun requestWithTheme(activity: Activity, shouldShowStickyDialog: Boolean, function: String, callback: Callback) =
        request2(activity, function, callback)

    /**
     * What connecting to a rope needs (Bluetooth scan and connect, or location before SDK 31); once
     * granted on a permission screen, its PermissionFlow goes on to location services and Bluetooth.
     */
    fun requestConnectCondition2(activity: Activity, callback: Callback) =
        request2(activity, FUNCTION_CONNECT) { function, granted ->
            if (granted) (activity as? ICMRequestPermissionActivity)?.delegate?.run {
                targetActivityName = activity.javaClass.simpleName
                requestNext()
            }
            callback.onResult(function, granted)
        }

    fun request(activity: Activity, callback: Callback) = requestConnectCondition2(activity, callback)

    companion object {
        const val FUNCTION_CONNECT = "FUNCTION_CONNECT"
        private const val REQUEST_CODE = 0x5e
        private val INSTANCE by lazy { PermissionRequest() }

        @JvmStatic
        fun getInstance(): PermissionRequest = INSTANCE
    }
}
