/*
 * Tests a connected rope's detail screen at a phone size. detail() makes an account with the rope
 * bound, opens MainActivity, connects the rope and reaches its detail screen through the Mine tab.
 * binds() and settingAtBackend() read back what the backend holds. confirm() taps a button and
 * then the positive action of the latest MaterialDialog. The tests cover renaming, making the rope
 * active, unbinding, the light and S2 settings upload, and the entry that shows a ticket and id.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import app.device.listener.SkipDeviceManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import device.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config

/** The detail screen of a connected rope, opened from its row in the Mine tab of the main screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DeviceDetailActivityTest {
    @get:Rule val alone = StandAlone()

    /**
     * Set by detail(), so each test's checks use the mac that the test bound.
     */
    private var rope = ""
    /**
     * Keeps the main screen referenced while the detail screen is driven.
     */
    private var main: ActivityController<MainActivity>? = null

    /**
     * Returns the backend's bound devices for the current account; the !! makes a missing list
     * fail the test at once.
     */
    private fun binds() = Accounts.services.deviceService.getBindDevices(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.bind_devices!!

    /**
     * Returns the content of the named app setting at the backend, or null when it is absent.
     * Tests poll it until an upload has landed.
     */
    private fun settingAtBackend(name: String) = Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody(""))
        .blockingFirst().data.app_set.orEmpty().firstOrNull { it.name == name }?.content

    private fun confirm(screen: DeviceDetailActivity, button: Int) {
        screen.findViewById<Button>(button).performClick()
        // These buttons ask for confirmation first, so the action runs only through the latest
        // dialog's positive button.
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.POSITIVE).performClick()
    }

    /** A new account with the rope bound at the backend and in the app, its main screen open and the rope connected: the rope's detail screen. */
    private fun detail(email: String, ropeMac: String, type: Int = 10): DeviceDetailActivity {
        // Stored before binding, so later helpers and assertions see this test's mac.
        rope = ropeMac
        Ropes.boundAccount(email, rope to "Rope", type = type)
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Ropes.connectAll(listOf(rope))
        return Ropes.detailFromMine(main!!.get(), rope).get()
    }

    @Test
    fun aRopeIsRenamedMadeActiveAndUnboundWhichDisconnectsIt() {
        val screen = detail("detail@example.com", "C8:00:00:00:05:02")
        assertEquals("Rope", screen.findViewById<TextView>(R.id.tv_title).text.toString())
        // a plain rope has no S2 settings
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ll_device_s2).visibility)

        // With the name field set to Blue, rename is submitted; the check waits until the title
        // reads Blue.
        Accounts.submit(screen, R.id.bt_device_rename, R.id.et_device_name to "Blue") { it.findViewById<TextView>(R.id.tv_title).text.toString() == "Blue" }
        // the backend keeps the rename as the bind's remark name, which the next sync restores
        assertEquals("Blue", binds().single().remark_name)
        // The local bind row, found by the backend's device_id, must hold the same remark name.
        assertEquals("Blue", Accounts.db.bindDao().getByDeviceId(binds().single().device_id)!!.remark_name)

        confirm(screen, R.id.bt_device_active)
        // Once made active, the stored active mac is this rope and the button is disabled.
        assertEquals(rope, SpHelper.getDeviceActiveMac())
        assertFalse(screen.findViewById<Button>(R.id.bt_device_active).isEnabled)

        // Checked as connected before the unbind, so the false result later shows that unbinding
        // disconnected it.
        assertTrue(SkipDeviceManager.getInstance().isDeviceConnected(rope))
        confirm(screen, R.id.bt_device_unbind)
        Accounts.waitFor { screen.isFinishing }
        // Ropes.idle(1) lets the disconnect settle before the connection state is read.
        Ropes.idle(1)
        assertTrue(binds().isEmpty())
        // No local bind row remains for the user.
        assertNull(Accounts.db.bindDao().loadAccountBindDevices2(SpHelper.getUid2()).firstOrNull())
        assertFalse(SkipDeviceManager.getInstance().isDeviceConnected(rope))
    }

    @Test
    fun theLightAndSoundSettingsGoToTheRopeAndTheMineTabUploadsThem() {
        // Uses type 19 instead of the default 10, since this test needs the light switch and S2
        // fields that a plain rope hides.
        val screen = detail("detail-settings@example.com", "C8:00:00:00:05:05", type = 19)
        screen.findViewById<SwitchCompat>(R.id.sw_device_light).performClick()
        // Waits until the light setting has reached the backend.
        Accounts.waitFor { settingAtBackend("LIGHT_DEVICE_SETTING") != null }
        assertTrue(settingAtBackend("LIGHT_DEVICE_SETTING")!!.contains("\"mac\":\"$rope\""))
        assertTrue(settingAtBackend("LIGHT_DEVICE_SETTING")!!.contains("\"isOpen\":1"))

        // a BPM that is not a number keeps the rope's BPM, which the field shows again; a volume below the bar's is its lowest
        Accounts.submit(screen, R.id.bt_device_s2_save, R.id.et_device_volume to "-5", R.id.et_device_bpm to "fast", R.id.et_device_hr_max to "190") {
            settingAtBackend("DEVICE_S2_SETTING") != null
        }
        val s2 = settingAtBackend("DEVICE_S2_SETTING")!!
        // Worked through: volume -5 is stored as 0, "fast" keeps the rope's BPM of 120, and
        // hr_limit 190 passes unchanged.
        assertTrue(listOf("\"volume\":0", "\"rhythm\":120", "\"hr_limit\":190").all { it in s2 })
        // The BPM field is rewritten with the kept value of 120.
        assertEquals("120", screen.findViewById<TextView>(R.id.et_device_bpm).text.toString())
        assertEquals(screen.getString(R.string.save_success), Accounts.lastToast())
    }

    @Test
    fun theWeChatSportEntryShowsTheRopesTicketAndSdkId() {
        val screen = detail("detail-wechat@example.com", "C8:00:00:00:05:06")
        screen.findViewById<Button>(R.id.bt_device_wechat).performClick()
        val shown = screen.findViewById<TextView>(R.id.tv_device_wechat)
        // The text fills asynchronously; two lines mean both values have arrived.
        Accounts.waitFor { shown.text.lines().size == 2 }
        // The first line is the ticket and the second the SDK id; both must be non-empty.
        val (ticket, sdkId) = shown.text.lines()
        assertTrue(ticket.isNotEmpty() && sdkId.isNotEmpty())
    }
}
