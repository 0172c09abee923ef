/*
 * Checks that the system permission screen shows, on each permission row, whether that permission
 * is granted. statuses opens the screen from a plain host activity and expects five adapter items.
 * It reads the status text of the first four rows, and row asserts that each of them is fully on
 * screen. The test compares those texts with PermissionManager's own status strings before and
 * after granting the camera permissions.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.manager.PermissionManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.permission.ICAPermissionControl
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The system permission list: one row per permission the app asks for, with its state, and the settings row. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SystemPermissionListTest {
    @get:Rule val alone = StandAlone()

    /**
     * Builds a fresh screen on each call, so the statuses it returns reflect the permissions
     * granted at that moment.
     */
    private fun statuses(): List<String> {
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MineSettingSystemPermissionActivity.start(from)
        val screen = Robolectric.buildActivity(MineSettingSystemPermissionActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rcy_system_permission)
        // Five items: the four permission rows read below, plus the settings row.
        assertEquals(5, rows.adapter!!.itemCount)
        return (0 until 4).map { row(rows, it).findViewById<TextView>(R.id.tv_system_permission_status).text.toString() }
    }

    /**
     * Fails if a row is only partly on screen at the phone size set on the class.
     */
    private fun row(rows: RecyclerView, at: Int): View = Accounts.row(rows, at).also { assertTrue(Accounts.shownWhole(it)) }

    @Test
    fun eachRowShowsWhetherItsPermissionIsGranted() {
        val manager = PermissionManager.getInstance()
        // Before anything is granted, all four rows show the "not granted" text.
        assertEquals(List(4) { manager.getStatusText(false) }, statuses())
        // Grants every permission that ICAPermissionControl.getPermissionCamera returns, through
        // Robolectric's application shadow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*ICAPermissionControl.getPermissionCamera())
        assertEquals(manager.getStatusText(true), statuses()[2]) // nearby, audio, camera, album
    }
}
