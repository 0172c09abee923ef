package com.galvilio.norleRix.ui.mode

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.SpHelper
import device.manager.DeviceManager
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A simulated rope (120 skips a minute) bound to a newly registered account and connected, as the device screens leave it. */
object Ropes {
    fun connect(mac: String, email: String, psw: String, deviceId: String) {
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$mac,Rope,Skip,Default,120")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Accounts.register(email, psw)
        Accounts.db.bindDao().insert(RoomBind().apply { uid = SpHelper.getUid2(); device_id = deviceId; this.mac = mac; name = "Rope" })
        val devices = SkipDeviceManager.getInstance()
        devices.initSDK(RuntimeEnvironment.getApplication())
        idle(1)
        devices.addActiveDevices(listOf(mac))
        idle(2)
    }

    fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(50)
    }
}
