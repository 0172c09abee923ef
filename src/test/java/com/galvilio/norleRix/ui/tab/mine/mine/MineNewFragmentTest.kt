package com.galvilio.norleRix.ui.tab.mine.mine

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.scan.DeviceBindActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity
import com.galvilio.norleRix.ui.userinfo.UserInfoEditTest
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.SpHelper
import device.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A4.3/A5.4: the Mine tab of the main screen lists the account's devices, opens a rope's detail and the settings, edits the profile, removes a BLE device. */
@RunWith(RobolectricTestRunner::class)
class MineNewFragmentTest {

    private fun mineTab(screen: ActivityController<MainActivity>): Fragment =
        (screen.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3)

    /** The first row of [list] once it is laid out. */
    private fun firstRow(list: RecyclerView): View {
        Accounts.waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.findViewHolderForAdapterPosition(0) != null }
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun theMineTabListsTheAccountsBoundRopeOpensItsDetailAndTheSettings() {
        Accounts.register("minetab@example.com", "Secret12")
        Accounts.fetchConfig()
        // The row the bind screen stores for a rope bound to the account.
        Accounts.db.bindDao().insert(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "41"; mac = "C8:00:00:00:04:03"; name = "Rope"; remark_name = "Blue rope"; type = 19 })
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        val mine = mineTab(screen)
        val row = firstRow(mine.requireView().findViewById(R.id.rcy_device_skip))
        assertEquals("Blue rope", row.findViewById<TextView>(R.id.tv_device_name).text.toString())
        shadowOf(main).clearNextStartedActivities()
        row.findViewById<View>(R.id.ll_parent).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(DeviceDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("C8:00:00:00:04:03", detail.getParcelableExtra<RoomBind>("room_bind")!!.mac)
        mine.requireView().findViewById<View>(R.id.iv_mine_setting).performClick()
        assertEquals(MineSettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // Leaving the screen stops the main screen's 15-second sync, which would run on into later tests.
        screen.pause().stop().destroy()
    }

    @Test
    fun theProfileEditedFromTheHeaderShowsInTheHeader() {
        Accounts.register("mineuser@example.com", "Secret12")
        Accounts.fetchConfig()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val mine = mineTab(screen).requireView()
        shadowOf(screen.get()).clearNextStartedActivities()
        mine.findViewById<View>(R.id.ll_mine_user).performClick()
        val editor = Robolectric.buildActivity(ICAUserInfoEditActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup().get()
        UserInfoEditTest.typeNickname(editor, "Mira")
        Accounts.submit(editor, R.id.tv_user_submit, R.id.et_user_height to "170") { it.isFinishing }
        assertEquals("Mira", mine.findViewById<TextView>(R.id.tv_mine_name).text.toString())
        screen.pause().stop().destroy()
    }

    @Test
    fun aBleDeviceBoundFromTheMineTabIsRemovedFromItsRow() {
        val band = "C8:00:00:00:04:31"
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$band,Band,HR,Default,80")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        Accounts.register("mineble@example.com", "Secret12")
        Accounts.fetchConfig()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        val mine = mineTab(screen)
        shadowOf(main).clearNextStartedActivities()
        mine.requireView().findViewById<View>(R.id.rl_device_ble).performClick()
        val bind = Robolectric.buildActivity(DeviceBindActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val found = bind.get().findViewById<RecyclerView>(R.id.rcy_bind_device)
        Accounts.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            found.measure(0, 0); found.layout(0, 0, 1080, 1920); found.findViewHolderForAdapterPosition(0) != null
        }
        found.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        bind.pause().stop().destroy()

        val bleList = mine.requireView().findViewById<RecyclerView>(R.id.rcy_device_ble)
        firstRow(bleList).findViewById<View>(R.id.ll_parent).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(emptyList<String>(), SpHelper.getDeviceListBLE().map { it.mac })
        assertEquals(View.GONE, bleList.visibility)
        screen.pause().stop().destroy()
        System.clearProperty(DeviceManager.DEVICES_PROPERTY)
    }
}
