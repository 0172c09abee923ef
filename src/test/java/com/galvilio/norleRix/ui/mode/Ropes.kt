package com.galvilio.norleRix.ui.mode

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.widget.skip_mode.ICMSkipModeSelectLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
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
        Accounts.waitFor { devices.isDeviceConnected(mac) } // the simulated rope connects on its own thread
    }

    /** Taps the tile of [mode] in the home tab's picker of the main screen [main]: the start of the screen it opened, if any. */
    fun pickOnHome(main: Activity, mode: Int): Intent? {
        val home = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0)
        val picker = home.requireView().findViewById<ICMSkipModeSelectLayout>(R.id.v_measure_skip_mode).also { it.expand() }
        val label = StringResUtils.getTranslatedString(picker.stringResIds[mode] as Int)
        val grid = picker.findViewById<RecyclerView>(R.id.rv_skip_mode)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_skip_mode_name).text.toString() == label }.performClick()
        idle(1)
        return shadowOf(main).nextStartedActivity
    }

    fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(50)
    }
}
