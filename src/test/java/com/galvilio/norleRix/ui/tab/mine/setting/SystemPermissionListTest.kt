package com.galvilio.norleRix.ui.tab.mine.setting

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.manager.PermissionManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.utils.permission.ICAPermissionControl
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A13.7: the system permission list: one row per permission the app asks for, with its state, and the settings row. */
@RunWith(RobolectricTestRunner::class)
class SystemPermissionListTest {
    @get:Rule val alone = StandAlone()

    private fun statuses(): List<String> {
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        MineSettingSystemPermissionActivity.start(from)
        val screen = Robolectric.buildActivity(MineSettingSystemPermissionActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
        val rows = screen.findViewById<RecyclerView>(R.id.rcy_system_permission)
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 720, 4000)
        assertEquals(5, rows.childCount)
        return (0 until 4).map { rows.getChildAt(it).findViewById<TextView>(R.id.tv_system_permission_status).text.toString() }
    }

    @Test
    fun eachRowShowsWhetherItsPermissionIsGranted() {
        val manager = PermissionManager.getInstance()
        assertEquals(List(4) { manager.getStatusText(false) }, statuses())
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*ICAPermissionControl.getPermissionCamera())
        assertEquals(manager.getStatusText(true), statuses()[2]) // nearby, audio, camera, album
    }
}
