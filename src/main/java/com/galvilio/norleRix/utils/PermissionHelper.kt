/*
 * Lists the storage, camera and fine-location permissions the app groups together, and reports
 * whether fine location is currently granted to a given context.
 */
package com.galvilio.norleRix.utils

import android.Manifest
import android.content.Context

object PermissionHelper {

    val PERMISSIONS = arrayOf(
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.ACCESS_FINE_LOCATION
    )

    fun hasLocationPermission(context: Context): Boolean {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == android.content.pm.PackageManager.PERMISSION_GRANTED
    }
}
