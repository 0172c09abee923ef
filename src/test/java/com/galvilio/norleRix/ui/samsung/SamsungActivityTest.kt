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
import org.robolectric.annotation.Config

/** The Samsung Health screen, opened as the settings list opens it; the Samsung Health stand-in is installed and grants what is asked. */
@RunWith(RobolectricTestRunner::class)
class SamsungActivityTest {
    @get:Rule val alone = StandAlone()

    /** On a phone the switch, tapped, connects to Samsung Health and stays on when the screen is opened anew. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun turningOnConnectsAndStaysOn() {
        SpHelper.setSamsungBind(false)
        val screen = Accounts.opened(SamsungActivity::class.java) { SamsungActivity.start(it) }
        val switch = screen.findViewById<CompoundButton>(R.id.switch_btn)
        assertEquals(false, switch.isChecked)

        Accounts.tapCentre(switch)
        assertTrue(switch.isChecked)
        assertTrue(SpHelper.isSamsungBind())
        alone.leave(screen)
        val again = Accounts.opened(SamsungActivity::class.java) { SamsungActivity.start(it) }
        assertTrue(again.findViewById<CompoundButton>(R.id.switch_btn).isChecked)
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
