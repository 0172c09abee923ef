/*
 * Checks the home tab's mode picker at a fixed phone screen size. picker() fetches the config,
 * builds MainActivity and expands the picker. pick() asks Ropes.pickOnHome for the intent that a
 * mode would start, or null. With a connected and active rope, modes 0 and 3 open screens. Without
 * a rope they yield null and a no-connect toast, while modes 4 and 5 open their screens.
 */
package com.galvilio.norleRix.ui.tab.main

import android.Manifest
import android.content.Intent
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.tab.course.CourseListActivity
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.widget.skip_mode.ICMSkipModeSelectLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The home tab's mode picker, on the main screen as the app opens it, with and without a connected rope. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MeasurePickerTest {
    @get:Rule val alone = StandAlone()

    /**
     * Assigned in picker(), so pick() must be called only after picker() has run in the same test.
     */
    private lateinit var screen: ActivityController<MainActivity>

    /** The main screen's home tab picker, expanded to all its modes. */
    private fun picker(): ICMSkipModeSelectLayout {
        // The config is fetched before the activity is built, so the picker is made with it in
        // place.
        Accounts.fetchConfig()
        screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val home = (screen.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0)
        // expand() is applied to the found view before it is returned, so callers always get it
        // already expanded.
        return home.requireView().findViewById<ICMSkipModeSelectLayout>(R.id.v_measure_skip_mode).also { it.expand() }
    }

    /**
     * Returns the intent that picking mode on the home tab would start, or null when nothing
     * starts. It reads the activity from screen.
     */
    private fun pick(picker: ICMSkipModeSelectLayout, mode: Int): Intent? = Ropes.pickOnHome(screen.get(), mode)

    @Test
    fun theConnectedBoundRopeStartsFreeSkippingAndTheTrainings() {
        val mac = "C8:00:00:00:42:01"
        Ropes.connect(mac, "home.rope@example.com", "Rope-pass1", "rope-home")
        // The bind screen makes the newly bound rope the active one.
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = mac })
        val picker = picker()
        // Free skipping, mode 0, is the first of the expanded items.
        assertEquals(0, picker.items.first().getnSkipMode())

        val free = pick(picker, 0)!!
        assertEquals(SkipModeNewActivity::class.java.name, free.component!!.className)
        assertEquals(mac, free.getStringExtra("mac"))
        // -1 as the default makes a missing mode extra fail the check instead of passing as 0.
        assertEquals(0, free.getIntExtra("INTENT_SKIP_MODE", -1))
        // Mode 3 opens the fixed-training list while the rope is connected.
        assertEquals(SkipFixedTrainingListActivity::class.java.name, pick(picker, 3)!!.component!!.className)

        // The rope goes away (here unbound): the tab hears it and the rope modes stop.
        SkipDeviceManager.getInstance().removeDevice(mac)
        // Ropes.idle(1) lets the removal reach the tab's listener before connected is read.
        Ropes.idle(1)
        assertFalse(picker.connected)
        // With the rope gone, free skipping no longer yields an intent.
        assertNull(pick(picker, 0))
    }

    @Test
    fun withoutARopeTheRopeModesOnlyToastWhileCourseAndAiOpen() {
        Accounts.register("home.norope@example.com", "Rope-pass1")
        // Camera permission is granted before the picks, since mode 5 is expected to open the AI
        // skip screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val picker = picker()
        assertFalse(picker.connected)

        // Modes 0 and 3 each need a rope. Each must return null and leave the no-connect toast,
        // whose text is resolved with the same fallback string helper used here.
        for (mode in listOf(0, 3)) {
            assertNull(pick(picker, mode))
            assertEquals(StringResUtils.getStringWithFallback("no_connect", screen.get(), R.string.unConnectedMachineTranslatedString), Accounts.lastToast())
        }
        // Course (mode 4) opens without a rope.
        assertEquals(CourseListActivity::class.java.name, pick(picker, 4)!!.component!!.className)
        assertEquals(SkipAiSkipActivity::class.java.name, pick(picker, 5)!!.component!!.className)
    }
}
