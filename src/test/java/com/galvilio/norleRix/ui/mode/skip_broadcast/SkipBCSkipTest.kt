package com.galvilio.norleRix.ui.mode.skip_broadcast

import android.widget.TextView
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A counted session on a broadcast rope from the home tab: the guide waits for the rope, the first record opens the skip screen, and the rope's stop stores the session. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SkipBCSkipTest {
    @get:Rule val alone = StandAlone()

    private val mac = "C8:00:00:00:06:21"
    @Test
    fun theRopesSessionIsFollowedAndStored() {
        // The rope is bound as a broadcast rope (on the server too, as the bind screen leaves it) and active.
        SpHelper.setDeviceActive(Ropes.boundAccount("mode.a62@example.com", mac to "Rope", subType = 1).single())
        Accounts.fetchConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Ropes.connectAll(listOf(mac))
        Accounts.waitFor { SkipDeviceManager.getInstance().isDeviceConnected(mac) }
        val toGuide = Ropes.pickOnHome(main, 2)!!
        assertEquals(SkipBCGuideActivity::class.java.name, toGuide.component!!.className)
        val guide = Robolectric.buildActivity(SkipBCGuideActivity::class.java, toGuide).setup().get()
        SkipDeviceManager.getManager().startSkip(mac, 2, 20) // counting down from 20, started on the rope
        idle(1)
        val skipIntent = shadowOf(guide).nextStartedActivity
        assertEquals(mac, skipIntent.getStringExtra("mac"))
        val screen = Robolectric.buildActivity(SkipBCSkipActivity::class.java, skipIntent).setup().get()

        val stored = { Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac) }
        assertNotNull(Ropes.detailStartedBy(screen, 30))
        assertEquals(20, stored().single().skip_count)
        assertEquals(2, stored().single().mode)
        // The fat burn shows rounded to one place, as the calories do.
        val fatBurn = screen.findViewById<TextView>(R.id.tv_fat_burn_eff_value).text.toString()
        assertTrue(fatBurn, Regex("""\d+\.\d""").matches(fatBurn))
    }
}
