package com.galvilio.norleRix.ui.samsung

import android.widget.CompoundButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A14.4: the Samsung Health screen, opened as the settings list opens it. */
@RunWith(RobolectricTestRunner::class)
class SamsungActivityTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun notConnectedAndTurningOnReportsSamsungHealthMissing() {
        SpHelper.setSamsungBind(false)
        val screen = Accounts.opened(SamsungActivity::class.java) { SamsungActivity.start(it) }
        val switch = screen.findViewById<CompoundButton>(R.id.switch_btn)
        assertEquals(false, switch.isChecked)

        switch.isPressed = true
        switch.performClick()
        Accounts.waitFor { ShadowDialog.getLatestDialog() != null }
        ShadowDialog.getLatestDialog().cancel()
        Accounts.waitFor { !switch.isChecked }
        assertEquals(false, switch.isChecked)
        assertEquals(false, SpHelper.isSamsungBind())
    }

    @Test
    fun aStoredBindShowsOnAndTurningOffClearsIt() {
        SpHelper.setSamsungBind(true)
        val screen = Accounts.opened(SamsungActivity::class.java) { SamsungActivity.start(it) }
        val switch = screen.findViewById<CompoundButton>(R.id.switch_btn)
        assertTrue(switch.isChecked)
        switch.isPressed = true
        switch.performClick()
        assertEquals(false, SpHelper.isSamsungBind())
    }
}
