package com.galvilio.norleRix.ui.tab.mine.device

import android.content.Intent
import android.widget.Button
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A5: the detail screen of a bound rope renames it, makes it the active rope and unbinds it, at the backend and in the app. */
@RunWith(RobolectricTestRunner::class)
class DeviceDetailActivityTest {
    private val rope = "C8:00:00:00:05:02"

    private fun names() = Accounts.services.deviceService.getBindDevices(InputValidator.createJsonRequestBody("{}"))
        .blockingFirst().data.bind_devices!!.map { it.name }

    private fun confirm(screen: DeviceDetailActivity, button: Int) {
        screen.findViewById<Button>(button).performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.POSITIVE).performClick()
    }

    @Test
    fun aBoundRopeIsRenamedMadeActiveAndUnbound() {
        Accounts.register("detail@example.com", "secret1")
        val id = Accounts.services.deviceService.bindDevice(InputValidator.createJsonRequestBody(mapOf("mac" to rope, "name" to "Rope", "device_tag" to 0).toJson()))
            .blockingFirst().data.device_id
        val bind = RoomBind().apply { uid = SpHelper.getUid2(); device_id = id; mac = rope; name = "Rope" }
        Accounts.db.bindDao().insert(bind)
        val screen = Accounts.opened(DeviceDetailActivity::class.java) {
            DeviceDetailActivity.start(it, Intent(it, DeviceDetailActivity::class.java).putExtra("room_bind", bind))
        }

        Accounts.submit(screen, R.id.bt_device_rename, R.id.et_device_name to "Blue") { it.findViewById<TextView>(R.id.tv_title).text.toString() == "Blue" }
        assertEquals(listOf("Blue"), names())
        assertEquals("Blue", Accounts.db.bindDao().getByDeviceId(id)!!.remark_name)

        confirm(screen, R.id.bt_device_active)
        assertEquals(rope, SpHelper.getDeviceActiveMac())
        assertFalse(screen.findViewById<Button>(R.id.bt_device_active).isEnabled)

        confirm(screen, R.id.bt_device_unbind)
        Accounts.waitFor { screen.isFinishing }
        assertTrue(names().isEmpty())
        assertNull(Accounts.db.bindDao().getByDeviceId(id))
    }
}
