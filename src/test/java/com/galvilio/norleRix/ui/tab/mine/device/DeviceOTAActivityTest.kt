/*
 * Drives the firmware screen under Robolectric against the backend stub and the simulated device
 * manager. Each test registers an account, seeds what the phone knows of a rope, opens the screen,
 * and then reads its state label and update button. The device manager takes its nearby devices
 * from a system property. A rope therefore connects only after that property is set, Bluetooth is
 * enabled and the SDK is initialised, in that order. Work the screen posts is driven by idling the
 * main looper in bounded loops.
 */
package com.galvilio.norleRix.ui.tab.mine.device

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.ota.OtaInfo
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.ota.OTAManager
import device.manager.DeviceManager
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
import java.io.File
import java.time.Duration

/** The firmware screen asks the backend for the rope's model, downloads the newer firmware and updates the rope with it; from the main screen, a rope's detail marks newer firmware, which waits for the rope's connection. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class DeviceOTAActivityTest {
    @get:Rule val alone = StandAlone()

    /**
     * Address of the rope that [open] seeds with a firmware record; the tests that need a rope
     * without such a record use other addresses.
     */
    private val rope = "C8:00:00:00:05:61"
    private var main: ActivityController<MainActivity>? = null

    /**
     * Stores firmware 1.0, hardware H1 and the given model for the rope before the screen starts,
     * so the screen's backend lookup uses that model. The bind sent as the "room_bind" extra tells
     * the screen which rope it is for. Its uid comes from the registered account, so register must
     * run before this.
     */
    private fun open(model: String): DeviceOTAActivity {
        SpHelper.putOtaInfo(rope, OtaInfo(rope, "1.0", "H1", model, ""))
        val bind = RoomBind().apply { uid = SpHelper.getUid2(); mac = rope; name = "Rope" }
        return Accounts.opened(DeviceOTAActivity::class.java) { it.startActivity(Intent(it, DeviceOTAActivity::class.java).putExtra("room_bind", bind)) }
    }

    /**
     * The state label's text; tests compare it with the screen's own string resources rather than
     * literal wording.
     */
    private fun state(screen: DeviceOTAActivity) = screen.findViewById<TextView>(R.id.tv_ota_state).text.toString()

    @Test
    fun aNewerFirmwareIsDownloadedAndSentToTheRope() {
        Accounts.register("ota@example.com", "secret1")
        // Offers firmware 2.0 for model S1 on hardware H1, which matches what [open] stores, so
        // 2.0 against the stored 1.0 is the newer version the screen finds.
        BackendServer.get().addCatalogueEntry("firmware", """{"model":"S1","firmware_ver":"2.0","hardware_ver":"H1","file":"s1-2.0.bin","content":"FW2"}""")
        // The device manager reads its nearby devices from this property, so it is set before
        // initSDK.
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$rope,Rope,Skip,Default,120")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        SkipDeviceManager.getInstance().initSDK(RuntimeEnvironment.getApplication())
        // Gives the SDK start-up a second of looper time before the rope is made active.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        SkipDeviceManager.getInstance().addActiveDevices(listOf(rope))
        // At most 20 rounds of half a second, ten seconds of looper time. If the rope still isn't
        // connected, the test goes on, and the later wait on the update button is what catches it.
        for (i in 0 until 20) {
            if (SkipDeviceManager.getInstance().isDeviceConnected(rope)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }

        val screen = open("S1")
        val update = screen.findViewById<Button>(R.id.bt_ota_update)
        // The button becomes enabled once the screen has fetched the catalogue and found a newer
        // version.
        Accounts.waitFor { update.isEnabled }
        assertEquals("2.0", screen.findViewById<TextView>(R.id.tv_ota_remote).text.toString())
        assertEquals(screen.getString(R.string.ota_found), state(screen))

        update.performClick()
        // the rope takes its update in steps of a second
        for (i in 0 until 100) {
            if (state(screen) == screen.getString(R.string.ota_success)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            Thread.sleep(20)
        }
        assertEquals(screen.getString(R.string.ota_success), state(screen))
        // The downloaded file holds the catalogue entry's content under its file name, and the
        // stored record now reports the new version.
        assertEquals("FW2", File(OTAManager.getInstance().getFilePath("s1-2.0.bin")).readText())
        assertEquals("2.0", SpHelper.getOtaInfo(rope)!!.strFirmwareVer)
    }

    @Test
    fun aModelWithoutFirmwareOffersNoUpdate() {
        Accounts.register("ota2@example.com", "secret1")
        val screen = open("X9")
        // The label starts empty, so any text means the lookup for model X9 has ended; the
        // catalogue has no entry for that model.
        Accounts.waitFor { state(screen).isNotEmpty() }
        assertEquals(screen.getString(R.string.ota_latest), state(screen))
        assertFalse(screen.findViewById<Button>(R.id.bt_ota_update).isEnabled)
    }

    @Test
    fun aRopeThatNeverConnectedIsShownNotConnected() {
        Accounts.register("ota4@example.com", "secret1")
        // No firmware record is stored for this address and no device list names it, so it never
        // connects.
        val bind = RoomBind().apply { uid = SpHelper.getUid2(); mac = "C8:00:00:00:05:63"; name = "Rope" }
        val screen = Accounts.opened(DeviceOTAActivity::class.java) { it.startActivity(Intent(it, DeviceOTAActivity::class.java).putExtra("room_bind", bind)) }
        assertEquals(screen.getString(R.string.ota_not_connected), state(screen))
        assertFalse(screen.findViewById<Button>(R.id.bt_ota_update).isEnabled)
    }

    @Test
    fun theDetailMarksNewerFirmwareWhichARopeNoLongerConnectedIsNotOffered() {
        // A local rope bound by the helper under the name OtaRope, which the catalogue entry below
        // uses as its model.
        val rope = "C8:00:00:00:05:62"
        Ropes.boundAccount("ota3@example.com", rope to "OtaRope")
        BackendServer.get().addCatalogueEntry("firmware", """{"model":"OtaRope","firmware_ver":"2.0","hardware_ver":"1.0","file":"otarope-2.0.bin","content":"FW2"}""")
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the rope reports its firmware on connecting; the Mine tab asks the backend for newer firmware (761)
        Ropes.connectAll(listOf(rope))
        val detail = Ropes.detailFromMine(main!!.get(), rope).get()
        val mark = detail.findViewById<TextView>(R.id.tv_device_ota_new)
        Accounts.waitFor { mark.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, mark.visibility)

        // The rope is removed only after the mark has shown, so the firmware screen opened next
        // finds it disconnected even though newer firmware exists.
        SkipDeviceManager.getInstance().removeDevice(rope)
        Ropes.idle(1)
        detail.findViewById<Button>(R.id.bt_device_ota).performClick()
        // The detail's next started intent is built into the firmware screen by hand, since the
        // shadow only records it.
        val screen = Robolectric.buildActivity(DeviceOTAActivity::class.java, shadowOf(detail).nextStartedActivity).setup().get()
        Accounts.waitFor { state(screen).isNotEmpty() }
        assertEquals(screen.getString(R.string.ota_not_connected), state(screen))
        assertFalse(screen.findViewById<Button>(R.id.bt_ota_update).isEnabled)
    }
}
