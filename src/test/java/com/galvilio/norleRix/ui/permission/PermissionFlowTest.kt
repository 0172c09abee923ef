package com.galvilio.norleRix.ui.permission

import android.Manifest
import android.content.pm.PackageManager
import android.provider.Settings
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.page.ICMRequestPermissionActivity
import com.galvilio.norleRix.ui.GpsHelpActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The permission base of the main screen: a refused location permission leads to the help screen and on to the app's settings page. */
@RunWith(RobolectricTestRunner::class)
class PermissionFlowTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun refusedLocationOpensHelpThenAppSettings() {
        val host = Robolectric.buildActivity(ICMRequestPermissionActivity::class.java).setup().get()
        host.onRequestPermissionsResult(888, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), intArrayOf(PackageManager.PERMISSION_DENIED))

        val help = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GpsHelpActivity::class.java.name, help.component!!.className)
        assertFalse(help.getBooleanExtra("isGps", true))

        val screen = Robolectric.buildActivity(GpsHelpActivity::class.java, help).setup().get()
        assertEquals(screen.getString(R.string.gps_help_permission_refused), screen.findViewById<android.widget.TextView>(R.id.tv_gps_help_message).text.toString())
        screen.findViewById<android.view.View>(R.id.btn_gps_help_settings).performClick()
        val settings = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.action)
        assertEquals("package:" + screen.packageName, settings.dataString)
    }
}
