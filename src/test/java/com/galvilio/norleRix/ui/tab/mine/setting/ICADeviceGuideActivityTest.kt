/*
 * Checks the two ways the device guide screen ends, chosen by the "type" extra its intent carries.
 * With type 100 the right button starts the main screen and finishes the guide. With type 0 that
 * button is hidden, and back finishes the guide without starting anything.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The device guide: as the first-start guide (type 100) its right button leads to the main screen; otherwise back just closes it. */
@RunWith(RobolectricTestRunner::class)
class ICADeviceGuideActivityTest {
    @get:Rule val alone = StandAlone()

    /**
     * Builds the guide directly from an intent holding only the "type" extra and runs it to the
     * resumed state.
     */
    private fun guide(type: Int) = Robolectric.buildActivity(ICADeviceGuideActivity::class.java,
        Intent().putExtra("type", type)).setup().get()

    @Test
    fun theFirstStartGuideLeadsToTheMainScreen() {
        val screen = guide(100)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the click guard counts from the last click
        screen.findViewById<View>(R.id.tv_right).performClick()
        // The main screen has to be the next activity started by the guide itself, not by the
        // application.
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theGuideFromSettingsOnlyCloses() {
        val screen = guide(0)
        // With any type other than 100, this test expects the right button to be gone, so only
        // back can leave.
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tv_right).visibility)
        screen.onBackPressed()
        // A null here means no screen was started on the way out.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(screen.isFinishing)
    }
}
