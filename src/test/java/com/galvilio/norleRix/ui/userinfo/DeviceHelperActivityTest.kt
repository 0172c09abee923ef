/*
 * Builds DeviceHelperActivity with a type extra and checks its toolbar's right text view. With
 * type 1 it is visible, and clicking it starts MainActivity and finishes the screen; with type 0
 * it is gone, and back finishes the screen without starting anything.
 */
package com.galvilio.norleRix.ui.userinfo

import android.content.Intent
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

/** The rope's help pages: after sign-up (type > 0) skipping them leads to the main screen; opened plainly they only close. */
@RunWith(RobolectricTestRunner::class)
class DeviceHelperActivityTest {
    @get:Rule val alone = StandAlone()

    /**
     * setup() takes the activity through create, start and resume, so the toolbar's visibility is
     * already set when the tests read it.
     */
    private fun helper(type: Int) = Robolectric.buildActivity(DeviceHelperActivity::class.java,
        Intent().putExtra("type", type)).setup().get()

    @Test
    fun skippingTheHelpAfterSignUpOpensTheMainScreen() {
        val screen = helper(1)
        val skip = screen.findViewById<View>(R.id.tool_right_tv)
        assertEquals(View.VISIBLE, skip.visibility)
        skip.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun thePlainHelpOnlyCloses() {
        val screen = helper(0)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.tool_right_tv).visibility)
        screen.onBackPressed()
        // nextStartedActivity is null when nothing was started, so this shows back opened no
        // screen.
        assertNull(shadowOf(screen).nextStartedActivity)
        assertTrue(screen.isFinishing)
    }
}
