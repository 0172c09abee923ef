package com.galvilio.norleRix.ui.scan

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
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
import java.time.Duration

/** From the Mine tab's rope list, a scan that finds nothing is searched again; the rope found then is bound with one tap, at the backend and in the app's database. */
@RunWith(RobolectricTestRunner::class)
class DeviceBindActivityTest {
    @get:Rule val alone = StandAlone()

    private val rope = "C8:00:00:00:05:01"

    @Test
    fun aRopeFoundBySearchingAgainIsBoundAndItsDetailOpens() {
        System.clearProperty(DeviceManager.DEVICES_PROPERTY)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        Accounts.register("bindscreen@example.com", "secret1")
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val mine = (main.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3)
        shadowOf(main.get()).clearNextStartedActivities()
        mine.requireView().findViewById<View>(R.id.rl_device_skip).performClick()
        val bind = Robolectric.buildActivity(DeviceBindActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
        val screen = bind.get()

        // no rope in range: the scan ends after 30 seconds and offers to search again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        val again = screen.findViewById<View>(R.id.ll_bind_search_again)
        assertEquals(View.VISIBLE, again.visibility)
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$rope,Rope,Skip,Default,120")
        again.performClick()

        val list = screen.findViewById<RecyclerView>(R.id.rcy_bind_device)
        Accounts.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            list.findViewHolderForAdapterPosition(0) != null
        }
        Accounts.tapCentre(list.findViewHolderForAdapterPosition(0)!!.itemView)
        Accounts.waitFor { screen.isFinishing }

        val stored = Accounts.db.bindDao().getByMac(rope)!!
        val atBackend = Accounts.services.deviceService.getBindDevices(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.bind_devices!!
        assertEquals(listOf(rope), atBackend.map { it.mac })
        assertEquals(atBackend.single().device_id, stored.device_id)
        assertEquals(rope, SpHelper.getDeviceActiveMac())
        val detail = shadowOf(screen).nextStartedActivity
        assertEquals(DeviceDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(rope, detail.getParcelableExtra<RoomBind>("room_bind")!!.mac)
    }

    /** The bind screen leaves out every rope bound to the account (S2 ropes are not in the app's skip MAC list); an unbound rope in range is listed. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aBoundS2RopeIsNotOfferedAgain() {
        val (chosen, s2) = Ropes.boundAccount("bindS2@example.com", "C8:00:00:00:05:02" to "RopeS2", "C8:00:00:00:05:03" to "RopeS2", type = 19)
        SpHelper.setDeviceActive(chosen) // the main screen connects the chosen rope alone: the other S2 rope stays in range, unconnected
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().visible()
        Accounts.tapCentre(main.get().findViewById(R.id.iv_main_choice_my_layout))
        val mine = (main.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3)
        shadowOf(main.get()).clearNextStartedActivities()
        val row = mine.requireView().findViewById<View>(R.id.rl_device_skip)
        Accounts.tapScrolledTo(row) // scrolled up to the rope row
        val screen = Robolectric.buildActivity(DeviceBindActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().get()
        // a rope not bound comes near while the bind screen scans (before it, the main screen's auto-bind would take it)
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "${chosen.mac},RopeS2,Skip,RopeS2,120;${s2.mac},RopeS2,Skip,RopeS2,120;$rope,Rope,Skip,Default,120")
        Ropes.idle(10)
        val listed = ((screen.findViewById<RecyclerView>(R.id.rcy_bind_device).adapter as DeviceBindAdapter?)?.data ?: emptyList()).map { it.mac }
        assertEquals(listOf(rope), listed)
    }

    /** The scan screen, opened through the app's injection, lists a rope in range on a phone. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theScanScreenListsARopeInRange() {
        Accounts.register("scanscreen@example.com", "secret1")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$rope,Rope,Skip,Default,120")
        val screen = Accounts.opened(DeviceScanActivity::class.java) { DeviceScanActivity.start(it) }
        val list = screen.findViewById<RecyclerView>(R.id.devices_scan_rcy)
        Accounts.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            list.findViewHolderForAdapterPosition(0) != null
        }
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(rope, row.findViewById<TextView>(R.id.device_scan_mac_tv).text.toString())
        assertEquals(true, Accounts.shownWhole(row))
    }

    /** "Device not found" shows once a search has ended with nothing found, not while it still searches. */
    @Test
    fun theNotFoundTitleShowsOnlyAfterASearchFindsNothing() {
        Accounts.register("notfound@example.com", "secret1")
        System.clearProperty(DeviceManager.DEVICES_PROPERTY)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val screen = Accounts.opened(DeviceBindActivity::class.java) { DeviceBindActivity.start(it, Intent(it, DeviceBindActivity::class.java)) }
        val title = screen.findViewById<View>(R.id.tv_bind_notice_title)
        Accounts.waitFor { screen.findViewById<View>(R.id.ll_bind_search_again).visibility == View.GONE } // searching
        assertEquals(View.GONE, title.visibility)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.ll_bind_search_again).visibility)
        assertEquals(View.VISIBLE, title.visibility)
    }
}
