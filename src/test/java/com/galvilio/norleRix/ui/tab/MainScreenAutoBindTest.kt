package com.galvilio.norleRix.ui.tab

import android.Manifest
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.utils.InputValidator
import device.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's auto-bind at the first start of an account whose ropes are S2 ones. */
@RunWith(RobolectricTestRunner::class)
class MainScreenAutoBindTest {
    @get:Rule val alone = StandAlone()

    /** Each of the account's binds at the backend with the time of its last bind request (a bind sent again stamps it anew). */
    private fun bindsAtBackend() = Accounts.services.deviceService.getBindDevices(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.bind_devices!!
        .associate { it.mac to it.created_at }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun anS2AccountsFirstStartBindsANewRopeButNotItsBoundOnes() {
        val fresh = "C8:00:00:00:05:43"
        Ropes.boundAccount("s2.only@example.com", "C8:00:00:00:05:41" to "Rope", "C8:00:00:00:05:42" to "Rope", type = 19)
        val bound = bindsAtBackend()
        System.setProperty(DeviceManager.DEVICES_PROPERTY, System.getProperty(DeviceManager.DEVICES_PROPERTY) + ";$fresh,Rope,Skip,RopeS2,120")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        SkipDeviceManager.getInstance().sdkInited = false
        Robolectric.buildActivity(MainActivity::class.java).setup()

        Accounts.waitFor { Ropes.idle(1); fresh in bindsAtBackend() }
        Ropes.idle(2)
        assertEquals(bound + (fresh to bindsAtBackend()[fresh]), bindsAtBackend())
    }
}
