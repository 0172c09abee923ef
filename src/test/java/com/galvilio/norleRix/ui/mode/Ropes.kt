package com.galvilio.norleRix.ui.mode

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceManagerAdapter
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.widget.skip_mode.ICMSkipModeSelectLayout
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import com.galvilio.norleRix.utils.toJson
import device.manager.DeviceManager
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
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

    /** Opens the home tab of the main screen [main] and taps the tile of [mode] in its picker at its centre: the start of the screen it opened, if any. */
    fun pickOnHome(main: Activity, mode: Int): Intent? {
        Accounts.tapCentre(main.findViewById(R.id.iv_main_choice_training_layout))
        val home = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0)
        val picker = home.requireView().findViewById<ICMSkipModeSelectLayout>(R.id.v_measure_skip_mode).also { it.expand() }
        val label = StringResUtils.getTranslatedString(picker.stringResIds[mode] as Int)
        val grid = picker.findViewById<RecyclerView>(R.id.rv_skip_mode)
        grid.scrollToPosition(picker.items.indexOfFirst { it.getnSkipMode() == mode })
        shadowOf(Looper.getMainLooper()).idle()
        Accounts.tapCentre((0 until grid.childCount).map { grid.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_skip_mode_name).text.toString() == label })
        idle(1)
        return shadowOf(main).nextStartedActivity
    }

    /** A new account [email] with ropes (mac to the model the simulated rope reports, which names it) in range and bound at the backend and in the app, as the bind screen leaves them ([subType] 1: broadcast ropes; [type] 19: S2 ropes). */
    fun boundAccount(email: String, vararg ropes: Pair<String, String>, subType: Int = 0, type: Int = 10): List<RoomBind> {
        System.setProperty(DeviceManager.DEVICES_PROPERTY, ropes.joinToString(";") { (mac, model) -> "$mac,$model,Skip,${if (type == 19) "RopeS2" else "Default"},120" })
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Accounts.register(email, "secret1")
        return ropes.map { (mac, model) ->
            val id = Accounts.services.deviceService.bindDevice(InputValidator.createJsonRequestBody(mapOf("mac" to mac, "name" to model, "device_type" to type, "communication_sub_type" to subType).toJson()))
                .blockingFirst().data.device_id
            RoomBind().apply { uid = SpHelper.getUid2(); device_id = id; this.mac = mac; name = model; this.type = type; communication_sub_type = subType }.also { Accounts.db.bindDao().insert(it) }
        }
    }

    /** Starts the device SDK and connects [macs] (the active rope alone when one is chosen), as the main screen does with the bound ropes. */
    fun connectAll(macs: List<String>) {
        SkipDeviceManager.getInstance().initSDK(RuntimeEnvironment.getApplication())
        idle(1)
        SkipDeviceManager.getInstance().addActiveDevices(macs)
        idle(2)
    }

    /** Opens the Mine tab of the main screen [main] and taps the row of the rope [mac] at its centre: the detail screen it opens. */
    fun detailFromMine(main: Activity, mac: String): ActivityController<DeviceDetailActivity> {
        Accounts.tapCentre(main.findViewById(R.id.iv_main_choice_my_layout))
        val mine = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3)
        val list = mine.requireView().findViewById<RecyclerView>(R.id.rcy_device_skip)
        fun at() = (list.adapter as DeviceManagerAdapter).data.indexOfFirst { it.mac == mac }
        Accounts.waitFor { at() >= 0 }
        shadowOf(main).clearNextStartedActivities()
        Accounts.tapScrolledTo(Accounts.row(list, at()).findViewById(R.id.ll_parent)) // the tab scrolls down to the row
        return Robolectric.buildActivity(DeviceDetailActivity::class.java, shadowOf(main).nextStartedActivity).setup()
    }

    /** The session detail that [screen] starts within [seconds] idle seconds, or null. */
    fun detailStartedBy(screen: Activity, seconds: Int): Intent? {
        var detail: Intent? = null
        repeat(seconds) {
            if (detail != null) return@repeat
            idle(1)
            detail = generateSequence { shadowOf(screen).nextStartedActivity }
                .firstOrNull { it.component!!.className == DetailVideoActivity::class.java.name }
        }
        return detail
    }

    fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(50)
    }
}
