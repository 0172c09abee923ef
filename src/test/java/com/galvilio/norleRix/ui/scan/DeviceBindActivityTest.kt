package com.galvilio.norleRix.ui.scan

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import device.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A5: a simulated rope found on the bind screen is bound with one tap, at the backend and in the app's database. */
@RunWith(RobolectricTestRunner::class)
class DeviceBindActivityTest {
    private val rope = "C8:00:00:00:05:01"

    @Test
    fun tappingAFoundRopeBindsItAndOpensItsDetail() {
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$rope,Rope,Skip,Default,120")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Accounts.register("bindscreen@example.com", "secret1")
        val screen = Accounts.opened(DeviceBindActivity::class.java) {
            DeviceBindActivity.start(it, Intent(it, DeviceBindActivity::class.java).putExtra("INTENT_IS_SKIP", true))
        }
        val list = screen.findViewById<RecyclerView>(R.id.rcy_bind_device)
        Accounts.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            list.measure(0, 0); list.layout(0, 0, 1080, 1920)
            list.findViewHolderForAdapterPosition(0) != null
        }
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        Accounts.waitFor { screen.isFinishing }

        val stored = Accounts.db.bindDao().getByMac(rope)!!
        val atBackend = Accounts.services.deviceService.getBindDevices(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.bind_devices!!
        assertEquals(listOf(rope), atBackend.map { it.mac })
        assertEquals(atBackend.single().device_id, stored.device_id)
        assertEquals(rope, SpHelper.getDeviceActiveMac())
        val detail = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(DeviceDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(rope, detail.getParcelableExtra<RoomBind>("room_bind")!!.mac)
    }
}
