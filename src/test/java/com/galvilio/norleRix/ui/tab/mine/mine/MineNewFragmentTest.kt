/*
 * Exercises the Mine tab of the main screen end to end under Robolectric. Accounts are registered
 * against the backend stub, binds are inserted into the local database or made through the bind
 * screen, and the main screen is built with the tab shown. Nearby devices come from the device
 * manager's system property, so each BLE test sets it, enables the Bluetooth shadow and grants
 * scan and connect permissions before the screen starts the SDK. Started activities are read from
 * the starting activity's shadow and built by hand. Lists are polled with waitFor until the
 * expected rows are laid out, and backend state is read back with blocking service calls.
 */
package com.galvilio.norleRix.ui.tab.mine.mine

import android.Manifest
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.core.CustomerKeys
import app.device.listener.SkipDeviceManager
import cn.galvilio.icdevicemanager.model.other.ICConstant
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.scan.DeviceBindActivity
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.tab.mine.setting.MineSettingActivity
import com.galvilio.norleRix.ui.userinfo.ICAUserInfoEditActivity
import com.galvilio.norleRix.ui.userinfo.UserInfoEditTest
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import device.manager.DeviceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The Mine tab of the main screen lists the account's devices, opens a rope's detail and the settings, edits the profile, removes a BLE device; a rope near the main screen is bound; the rope chosen on its detail screen is the one connected. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MineNewFragmentTest {
    @get:Rule val alone = StandAlone()

    /**
     * The fragment at page 3 of the main pager, taken from its adapter rather than by tapping;
     * requireView only holds once the main screen has been set up.
     */
    private fun mineTab(screen: ActivityController<MainActivity>): Fragment =
        (screen.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3)

    /** The Mine tab of [screen] as a tap on its tab at the foot of the screen shows it. */
    private fun mineShown(screen: ActivityController<MainActivity>): View {
        // Taps the tab's button at its centre as a user would, then takes the fragment's view from
        // the adapter.
        Accounts.tapCentre(screen.get().findViewById(R.id.iv_main_choice_my_layout))
        return mineTab(screen).requireView()
    }

    /** The first row of [list] once the screen has laid it out. */
    private fun firstRow(list: RecyclerView): View = rows(list, 1)[0]

    /** The rows of [list] once the screen has laid out [count] of them. */
    private fun rows(list: RecyclerView, count: Int): List<View> {
        // Waits until at least count rows are laid out, then returns every laid-out row, which may
        // be more than count.
        Accounts.waitFor { list.childCount >= count }
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /**
     * The binds the backend holds for the registered account, read with a blocking call; the list
     * is asserted non-null.
     */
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
        val mine = mineShown(screen)
        val shown = rows(mine.findViewById(R.id.rcy_device_skip), 2)
        // The renamed rope shows its remark name in place of its name; the other shows its own
        // name.
        assertEquals(listOf("Blue rope", "Green rope"), shown.map { it.findViewById<TextView>(R.id.tv_device_name).text.toString() })
        val row = shown[0]
        // Cleared so the next started activity read below is the one the row's tap starts.
        shadowOf(main).clearNextStartedActivities()
        Accounts.tapScrolledTo(row.findViewById(R.id.ll_parent))
        val detail = shadowOf(main).nextStartedActivity
        assertEquals(DeviceDetailActivity::class.java.name, detail.component!!.className)
        // The detail receives the whole bind as the parcelable "room_bind" extra, so its mac
        // identifies the tapped row.
        assertEquals("C8:00:00:00:04:03", detail.getParcelableExtra<RoomBind>("room_bind")!!.mac)
        Accounts.tapScrolledTo(mine.findViewById(R.id.iv_mine_setting))
        assertEquals(MineSettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun theProfileEditedFromTheHeaderShowsInTheHeader() {
        Accounts.register("mineuser@example.com", "Secret12")
        Accounts.fetchConfig()
        // Sex is written into the stored user JSON before the main screen reads it for the header
        // icon.
        SpHelper.putUser(org.json.JSONObject(SpHelper.getUser()).put("sex", 1).toString())
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val mine = mineTab(screen).requireView()
        // sex 1 is a woman, as the profile editor saves it.
        assertEquals(mine.context.getDrawable(R.drawable.icon_female)!!.constantState,
            mine.findViewById<android.widget.ImageView>(R.id.iv_mine_sex).drawable.constantState)
        shadowOf(screen.get()).clearNextStartedActivities()
        mine.findViewById<View>(R.id.ll_mine_user).performClick()
        // The editor is built from the intent the header tap started, since the shadow only
        // records it.
        val editor = Robolectric.buildActivity(ICAUserInfoEditActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup().get()
        UserInfoEditTest.typeNickname(editor, "Mira")
        // Birthday and height are picked: the date picker ends today, the height is one of the picker's.
        editor.findViewById<View>(R.id.et_user_birthday).performClick()
        // Tapping the birthday field shows a date picker dialog, taken as the latest dialog shown.
        val date = ShadowDialog.getLatestDialog() as DatePickerDialog
        // The picker's upper bound must not lie after the current time.
        assertFalse(date.datePicker.maxDate > System.currentTimeMillis())
        // DatePicker months are zero-based, so month index 1 is saved as month 02 in the birthday
        // string asserted below.
        date.datePicker.updateDate(1990, 1, 28)
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idles so the picked date reaches the field before the height is picked.
        shadowOf(Looper.getMainLooper()).idle()
        UserInfoEditTest.pickHeight(editor, R.id.et_user_height, 172)
        // Submits, then waits until the editor is finishing, after which the header must show the
        // new nickname.
        Accounts.submit(editor, R.id.tv_user_submit) { it.isFinishing }
        assertEquals("Mira", mine.findViewById<TextView>(R.id.tv_mine_name).text.toString())
        // The new account has exactly one sub-user at the backend, and single fails if there are
        // more; its height and birthday must match what was picked.
        val saved = Accounts.services.userService.getSubUsers(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.users!!.single()
        assertEquals(listOf(172, "1990-02-28"), listOf(saved.height, saved.birthday))
    }

    @Test
    fun aBleDeviceBoundFromTheMineTabIsRemovedFromItsRow() {
        val band = "C8:00:00:00:04:31"
        // One heart-rate band is nearby; the property is set before the bind screen starts
        // scanning.
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$band,Band,HR,Default,80")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        Accounts.register("mineble@example.com", "Secret12")
        Accounts.fetchConfig()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        val mine = mineShown(screen)
        shadowOf(main).clearNextStartedActivities()
        Accounts.tapScrolledTo(mine.findViewById(R.id.rl_device_ble))
        val bind = Robolectric.buildActivity(DeviceBindActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val found = bind.get().findViewById<RecyclerView>(R.id.rcy_bind_device)
        // Each poll gives the looper 200 ms so the scan can deliver results before the first row
        // is checked.
        Accounts.waitFor {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            found.findViewHolderForAdapterPosition(0) != null
        }
        Accounts.tapCentre(found.findViewHolderForAdapterPosition(0)!!.itemView)
        // The bind screen is taken through its lifecycle to destruction so the Mine tab is again
        // the screen under test.
        bind.pause().stop().destroy()

        val bleList = mine.findViewById<RecyclerView>(R.id.rcy_device_ble)
        Accounts.tapScrolledTo(firstRow(bleList).findViewById(R.id.ll_parent))
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Removal empties the stored BLE list and hides the list view.
        assertEquals(emptyList<String>(), SpHelper.getDeviceListBLE().map { it.mac })
        assertEquals(View.GONE, bleList.visibility)
    }

    /** A new account's main screen on a cold start with the connect permissions held and Bluetooth on, [devices] nearby: the screen starts the device SDK. */
    private fun coldStart(email: String, devices: String): ActivityController<MainActivity> {
        System.setProperty(DeviceManager.DEVICES_PROPERTY, devices)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        Accounts.register(email, "Secret12")
        SkipDeviceManager.getInstance().sdkInited = false
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    @Test
    fun aRopeNearTheMainScreenIsBoundAndListedButNotABand() {
        val rope = "C8:00:00:00:04:51"
        // Devices are separated by ';' and each has comma-separated fields; here one band and one
        // rope are nearby, and only the rope should be bound.
        val screen = coldStart("autobind@example.com", "C8:00:00:00:04:52,Band,HR,Default,80;$rope,Rope,Skip,Default,120")
        // Each poll idles through Ropes.idle(1) and then checks the stored MAC list; it filling up
        // means auto-bind has finished.
        Accounts.waitFor { Ropes.idle(1); SpHelper.getMacList().isNotEmpty() }
        assertEquals(listOf(rope), SpHelper.getMacList())
        // The bind is kept both on the phone and at the backend.
        assertEquals(listOf(rope), bindsAtBackend().map { it.mac })
        val row = firstRow(mineShown(screen).findViewById(R.id.rcy_device_skip))
        assertEquals("Rope", row.findViewById<TextView>(R.id.tv_device_name).text.toString())
    }

    @Test
    fun aFreeRopeNearTheMainScreenIsBoundAfterOneThatAnotherAccountOwns() {
        val (owned, free) = "C8:00:00:00:04:91" to "C8:00:00:00:04:92"
        // The first rope is already bound to another account, so auto-bind must pass it over and
        // bind only the free one.
        Ropes.boundAccount("ropeowner@example.com", owned to "Rope")
        coldStart("nextowner@example.com", "$owned,Rope,Skip,Default,120;$free,Rope,Skip,Default,120")
        Accounts.waitFor { Ropes.idle(1); SpHelper.getMacList().isNotEmpty() }
        assertEquals(listOf(free), bindsAtBackend().map { it.mac })
    }

    @Test
    fun aRopeThatComesAfterTheBindScreenTookTheScanOverIsBoundWhenBluetoothComesOn() {
        val rope = "C8:00:00:00:04:71"
        // An empty device list, so the first auto-bind scan finds nothing.
        val screen = coldStart("rescan@example.com", "")
        Ropes.idle(2) // the main screen's auto-bind scan finds nothing
        shadowOf(screen.get()).clearNextStartedActivities()
        mineTab(screen).requireView().findViewById<View>(R.id.rl_device_ble).performClick()
        val bind = Robolectric.buildActivity(DeviceBindActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup()
        Ropes.idle(1)
        // The bind screen is destroyed without any bind being made.
        bind.pause().stop().destroy()
        // the bind screen took the scan over and left without a bind; a rope comes near and Bluetooth comes on
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$rope,Rope,Skip,Default,120")
        // Reporting Bluetooth as powered on is the event this test gives for a new scan after the
        // bind screen has left.
        SkipDeviceManager.getInstance().onBleState(ICConstant.ICBleState.ICBleStatePoweredOn)
        Accounts.waitFor { Ropes.idle(1); SpHelper.getMacList().isNotEmpty() }
        assertEquals(listOf(rope), SpHelper.getMacList())
    }

    /** Binds the rope [mac] from the bind screen that the Mine tab of [screen] opens. */
    private fun bindFromMine(screen: ActivityController<MainActivity>, mac: String) {
        val mine = mineShown(screen)
        shadowOf(screen.get()).clearNextStartedActivities()
        Accounts.tapScrolledTo(mine.findViewById(R.id.rl_device_skip))
        val bind = Robolectric.buildActivity(DeviceBindActivity::class.java, shadowOf(screen.get()).nextStartedActivity).setup()
        val found = bind.get().findViewById<RecyclerView>(R.id.rcy_bind_device)
        var row: View? = null
        Accounts.waitFor {
            Ropes.idle(1)
            // A row matches when the adapter item at its position is a RoomDevice with the wanted
            // MAC; the cast throws for any other item type.
            row = rows(found, 1).firstOrNull { ((found.adapter as BaseQuickAdapter<*, *>).getItem(found.getChildAdapterPosition(it)) as RoomDevice).mac == mac }
            row != null
        }
        Accounts.tapCentre(row!!)
        // The bind screen finishing after the tap marks the bind as done.
        Accounts.waitFor { Ropes.idle(1); bind.get().isFinishing }
        alone.leave(bind.get())
    }

    @Test
    fun afterUseThisRopeOnlyTheChosenRopeStaysConnected() {
        val (first, second) = "C8:00:00:00:04:81" to "C8:00:00:00:04:82"
        val screen = coldStart("usethisrope@example.com", "")
        Ropes.idle(2) // the main screen's auto-bind scan finds nothing
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$first,Rope,Skip,Default,120;$second,Rope,Skip,Default,120")
        bindFromMine(screen, first)
        // Waits for the first bound rope to be listed before the second bind starts.
        rows(mineShown(screen).findViewById(R.id.rcy_device_skip), 1)
        bindFromMine(screen, second)
        val shown = Ropes.detailFromMine(screen.get(), second)
        // The active button shows a confirmation dialog; the last MaterialDialog shown is taken as
        // that one.
        shown.get().findViewById<View>(R.id.bt_device_active).performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.POSITIVE).performClick()
        Ropes.idle(2)
        // Only the chosen second rope stays connected.
        assertEquals(listOf(false, true), listOf(first, second).map { SkipDeviceManager.getInstance().isDeviceConnected(it) })
    }

    /** The active rope the backend holds for the account. */
    private fun activeAtBackend() = Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst()
        .data.app_set.orEmpty().singleOrNull { it.name == CustomerKeys.deviceActiveMacKey }?.let { GsonUtil.jsonToBind(it.content)!!.mac }

    /** After the S2 rope listed second is chosen, each of three ropes bound from the Mine tab is the active one, on the phone and at the backend. */
    @Test
    fun eachRopeBoundFromMineIsTheActiveOneOnThePhoneAndTheBackend() {
        val (chosen, other) = "C8:00:00:00:04:A1" to "C8:00:00:00:04:A2"
        // Both ropes are S2 with type 19. binds[0] is made active before the main screen starts,
        // so the chosen rope starts out inactive.
        val binds = Ropes.boundAccount("activerope@example.com", other to "RopeS2", chosen to "RopeS2", type = 19)
        // The MAC list and map are stored before the main screen starts, so the screen begins with
        // both ropes known.
        SpHelper.putMacListAndMapByBind(binds.toMutableList())
        SpHelper.setDeviceActive(binds[0])
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        Ropes.idle(2)
        // the S2 rope listed second is chosen ("use this rope")
        val shown = Ropes.detailFromMine(screen.get(), chosen)
        shown.get().findViewById<View>(R.id.bt_device_active).performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.POSITIVE).performClick()
        Ropes.idle(2)
        alone.leave(shown.get())
        val ropes = listOf("C8:00:00:00:04:A3", "C8:00:00:00:04:A4", "C8:00:00:00:04:A5")
        System.setProperty(DeviceManager.DEVICES_PROPERTY, ropes.joinToString(";") { "$it,Rope,Skip,Default,120" })
        // Each newly bound rope must replace the previous active one, both in SpHelper and at the
        // backend.
        for (rope in ropes) {
            bindFromMine(screen, rope)
            // The backend is polled until it names this rope, because the update reaches it
            // asynchronously.
            Accounts.waitFor { Ropes.idle(1); activeAtBackend() == rope }
            assertEquals(listOf(rope, rope), listOf(SpHelper.getDeviceActiveMac(), activeAtBackend()))
        }
    }

    @Test
    fun theRopeChosenOnItsDetailScreenIsTheOneConnected() {
        val (first, second) = "C8:00:00:00:04:61" to "C8:00:00:00:04:62"
        val binds = Ropes.boundAccount("chooserope@example.com", first to "Rope", second to "Rope")
        SpHelper.putMacListAndMapByBind(binds.toMutableList())
        SpHelper.setDeviceActive(binds[0])
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        // binds[0] was set active, so only the first rope is expected to connect.
        Ropes.connectAll(listOf(first, second))
        assertEquals(listOf(true, false), listOf(first, second).map { SkipDeviceManager.getInstance().isDeviceConnected(it) })

        val shown = Ropes.detailFromMine(screen.get(), second)
        val detail = shown.get()
        detail.findViewById<View>(R.id.bt_device_active).performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.POSITIVE).performClick()
        Ropes.idle(2)
        shown.pause().stop().destroy()
        // Back on the main screen its bind sync runs at once, and again on the next return; the Mine tab sees no empty list in between.
        val seen = java.util.Collections.synchronizedList(mutableListOf<List<RoomBind>>())
        val watch = Accounts.db.bindDao().loadAccountBindDevices(SpHelper.getUid2()).subscribe { seen.add(it) }
        // Each pause and resume runs the bind sync once. The wait needs sync + 2 emissions, the
        // initial one plus one per round, so 2 and then 3.
        repeat(2) { sync -> screen.pause().resume(); Accounts.waitFor { Ropes.idle(1); seen.size >= sync + 2 } }
        watch.dispose()
        // The distinct values are only false, so no emission was an empty list.
        assertEquals(listOf(false), seen.map { it.isEmpty() }.distinct())
        assertEquals(second, SpHelper.getDeviceActiveMac())
        assertEquals(listOf(false, true), listOf(first, second).map { SkipDeviceManager.getInstance().isDeviceConnected(it) })
        // a free session starts on the chosen rope
        assertEquals(second, Ropes.pickOnHome(screen.get(), 0)!!.getStringExtra("mac"))
    }
}
