package com.galvilio.norleRix.ui.tab.mine.mine

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.device.listener.SkipDeviceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.scan.DeviceBindActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity
import com.galvilio.norleRix.ui.userinfo.UserInfoEditTest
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** A4.3/A5.3/A5.4: the Mine tab of the main screen lists the account's devices, opens a rope's detail and the settings, edits the profile, removes a BLE device; a rope near the main screen is bound; the rope chosen on its detail screen is the one connected. */
@RunWith(RobolectricTestRunner::class)
class MineNewFragmentTest {
    @get:Rule val alone = StandAlone()

    private fun mineTab(screen: ActivityController<MainActivity>): Fragment =
        (screen.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3)

    /** The first row of [list] once it is laid out. */
    private fun firstRow(list: RecyclerView): View = rows(list, 1)[0]

    /** The rows of [list] once it shows [count] of them. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        Accounts.waitFor { list.measure(0, 0); list.layout(0, 0, 1080, 1920); list.childCount >= count }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    private fun bindsAtBackend() = Accounts.services.deviceService.getBindDevices(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.bind_devices!!

    @Test
    fun theMineTabListsTheAccountsBoundRopeOpensItsDetailAndTheSettings() {
        Accounts.register("minetab@example.com", "Secret12")
        Accounts.fetchConfig()
        // The row the bind screen stores for a rope bound to the account.
        Accounts.db.bindDao().insert(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "41"; mac = "C8:00:00:00:04:03"; name = "Rope"; remark_name = "Blue rope"; type = 19 })
        // a rope never renamed shows its own name
        Accounts.db.bindDao().insert(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "42"; mac = "C8:00:00:00:04:04"; name = "Green rope"; type = 19 })
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        val mine = mineTab(screen)
        val shown = rows(mine.requireView().findViewById(R.id.rcy_device_skip), 2)
        assertEquals(listOf("Blue rope", "Green rope"), shown.map { it.findViewById<TextView>(R.id.tv_device_name).text.toString() })
        val row = shown[0]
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
        SpHelper.putUser(org.json.JSONObject(SpHelper.getUser()).put("sex", 1).toString())
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val mine = mineTab(screen).requireView()
        // sex 1 is a woman, as the profile editor saves it.
        assertEquals(mine.context.getDrawable(R.drawable.icon_female)!!.constantState,
            mine.findViewById<android.widget.ImageView>(R.id.iv_mine_sex).drawable.constantState)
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

    @Test
    fun aRopeNearTheMainScreenIsBoundAndListedButNotABand() {
        val rope = "C8:00:00:00:04:51"
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "C8:00:00:00:04:52,Band,HR,Default,80;$rope,Rope,Skip,Default,120")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        Accounts.register("autobind@example.com", "Secret12")
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the device SDK starts once (the main screen's permission flow may have started it) and reports Bluetooth on, as it does on the phone
        Ropes.idle(1)
        SkipDeviceManager.getInstance().initSDK(RuntimeEnvironment.getApplication())
        Accounts.waitFor { Ropes.idle(1); SpHelper.getMacList().isNotEmpty() }
        assertEquals(listOf(rope), SpHelper.getMacList())
        assertEquals(listOf(rope), bindsAtBackend().map { it.mac })
        val row = firstRow(mineTab(screen).requireView().findViewById(R.id.rcy_device_skip))
        assertEquals("Rope", row.findViewById<TextView>(R.id.tv_device_name).text.toString())
        screen.pause().stop().destroy()
        System.clearProperty(DeviceManager.DEVICES_PROPERTY)
    }

    @Test
    fun theRopeChosenOnItsDetailScreenIsTheOneConnected() {
        val (first, second) = "C8:00:00:00:04:61" to "C8:00:00:00:04:62"
        val binds = Ropes.boundAccount("chooserope@example.com", first to "Rope", second to "Rope")
        SpHelper.putMacListAndMapByBind(binds.toMutableList())
        SpHelper.setDeviceActive(binds[0])
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        Ropes.connectAll(listOf(first, second))
        assertEquals(listOf(true, false), listOf(first, second).map { SkipDeviceManager.getInstance().isDeviceConnected(it) })

        val detail = Ropes.detailFromMine(screen.get(), second)
        detail.findViewById<View>(R.id.bt_device_active).performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.POSITIVE).performClick()
        Ropes.idle(2)
        assertEquals(second, SpHelper.getDeviceActiveMac())
        assertEquals(listOf(false, true), listOf(first, second).map { SkipDeviceManager.getInstance().isDeviceConnected(it) })
        screen.pause().stop().destroy()
        System.clearProperty(DeviceManager.DEVICES_PROPERTY)
    }
}
