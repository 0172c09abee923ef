/*
 * Checks the Health Connect screen on a phone without Health Connect. After the screen opens and
 * its pending work runs, the switch must read off. A tap on the switch must then show a TipDialog
 * with the open-tips text, and the switch must stay unchecked.
 */
package com.galvilio.norleRix.ui.health_connect

import androidx.appcompat.widget.SwitchCompat
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.StringResUtils
import dialog.TipDialog
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The Health Connect screen on a phone without Health Connect. */
@RunWith(RobolectricTestRunner::class)
class ICAFHealthConnectActivityTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun notConnectedAndTurningOnShowsTheOpenTip() {
        val screen = Accounts.opened(ICAFHealthConnectActivity::class.java) { ICAFHealthConnectActivity.start(it) }
        val switch = screen.findViewById<SwitchCompat>(R.id.switch_btn)
        // The condition is never true, so this runs the whole wait before the switch is checked.
        Accounts.waitFor { false }
        assertEquals(false, switch.isChecked)

        // The switch is marked pressed, as a user's touch would leave it, before the click.
        switch.isPressed = true
        switch.performClick()
        Accounts.waitFor { ShadowDialog.getLatestDialog() is TipDialog && !switch.isChecked }
        val tip = ShadowDialog.getLatestDialog() as TipDialog
        assertEquals(StringResUtils.getTranslatedString(R.string.sync_health_connect_open_tips), tip.tipView.text.toString())
        assertEquals(false, switch.isChecked)
    }
}
