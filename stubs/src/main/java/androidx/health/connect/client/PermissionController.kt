// Plain stand-in for Health Connect (androidx.health.connect.client; needs compileSdk 34, not taken
// here): the Health Connect provider is not installed, so the SDK reports itself unavailable.
package androidx.health.connect.client

import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

interface PermissionController {
    suspend fun getGrantedPermissions(): Set<String>

    companion object {
        /** The permission request of the provider; with none installed, nothing is granted. */
        @JvmStatic
        fun createRequestPermissionResultContract(): ActivityResultContract<Set<String>, Set<String>> =
            object : ActivityResultContract<Set<String>, Set<String>>() {
                override fun createIntent(context: Context, input: Set<String>): Intent =
                    Intent("androidx.health.ACTION_REQUEST_PERMISSIONS")
                        .putExtra("android.intent.extra.PERMISSION_NAMES", input.toTypedArray())

                override fun parseResult(resultCode: Int, intent: Intent?): Set<String> = emptySet()
            }
    }
}
