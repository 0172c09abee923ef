/*
 * Grants permissions to the Robolectric application and reads PermissionManager's rows, mapping
 * every row but the last to its SystemPermissionInfo.isGranted flag. Granting CAMERA and
 * BLUETOOTH_SCAN turns on only the third row. Adding BLUETOOTH_CONNECT and READ_MEDIA_IMAGES turns
 * on the first and fourth, so a row needs every permission it covers; the second row stays off
 * throughout.
 */
package com.galvilio.norleRix.utils

import android.Manifest
import android.app.Application
import app.manager.PermissionManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.SystemPermissionInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The system-permission settings rows (ICAPermissionControl's groups), from what Android granted. */
@RunWith(RobolectricTestRunner::class)
class PermissionRowsTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    /**
     * dropLast(1) removes the final row, whose data is null, so the cast to SystemPermissionInfo
     * would fail on it.
     */
    private fun granted() = PermissionManager.getInstance().getPermissionItems().dropLast(1)
        .map { (it.data as SystemPermissionInfo).isGranted }

    @Test
    fun aRowIsGrantedOnlyWhenAllItsPermissionsAre() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH_SCAN)
        // SDK 35: nearby devices, microphone, camera, album, then the settings row
        assertEquals(listOf(false, false, true, false), granted())
        val rows = PermissionManager.getInstance().getPermissionItems()
        // Row index 2 is identified by its name string, tying the camera grant to that row.
        assertEquals(app.getString(R.string.SystemSettings_202410161058014797), (rows[2].data as SystemPermissionInfo).permission_name)
        assertNull(rows.last().data)
        // BLUETOOTH_SCAN alone left the first row off; with BLUETOOTH_CONNECT added, it must turn
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_MEDIA_IMAGES)
        assertEquals(listOf(true, false, true, true), granted())
    }
}
