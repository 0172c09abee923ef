/*
 * Opens the challenge guide with or without a medal, recording the bus events it posts while it is
 * set up. With a medal on an active broadcast rope, the guide stays open and, when the rope
 * reports its first record, starts the broadcast skip screen with the medal and its count mode;
 * building that screen finishes the guide, and the session with the medal's 20 skips is stored.
 * Without a medal the guide closes during setup and posts nothing.
 */
package com.galvilio.norleRix.ui.mode.skip_broadcast

import android.content.Intent
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.utils.SpHelper
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** On a broadcast rope: the challenge guide that the challenge screens open (injected from the app's map) starts the medal's session from the rope's first record. */
@RunWith(RobolectricTestRunner::class)
class SkipBCGuideChallengeTest {
    @get:Rule val alone = StandAlone()

    /**
     * Events received by onEvent; filled only while open() has this test registered.
     */
    private val posted = ArrayList<MessageEvent>()

    @Subscribe
    fun onEvent(ev: MessageEvent) { posted.add(ev) }

    /**
     * Registration spans only the screen's setup, so just the events posted while it is created
     * are kept; the finally block unregisters even if setup throws, so the test is never left
     * subscribed.
     */
    private fun open(metal: RoomMetal?): SkipBCGuideChallengeActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SkipBCGuideChallengeActivity::class.java)
        if (metal != null) intent.putExtra("Metal", metal)
        EventBus.getDefault().register(this)
        try {
            return Robolectric.buildActivity(SkipBCGuideChallengeActivity::class.java, intent).setup().get()
        } finally {
            EventBus.getDefault().unregister(this)
        }
    }

    @Test
    fun theRopesFirstRecordStartsTheMedalsSessionWhichIsStored() {
        val mac = "C8:00:00:00:06:31"
        Ropes.connect(mac, "mode.a63@example.com", "Rope-pass63", "rope-a63")
        // communication_sub_type 1 makes the active rope a broadcast rope for the guide.
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = mac; communication_sub_type = 1 })
        // A medal whose single condition limits the count to 20, matching the 20 the rope starts
        // with below.
        val medal = RoomMetal().apply {
            id = "3"; type = 1; code_key = "challenge_3"; conditions = listOf(MetalCondition().apply { limit_count = 20 })
        }
        val guide = open(medal)
        // Exactly these two codes, in this order, during setup.
        assertEquals(listOf(2003, 8001), posted.map { it.code })
        assertTrue(!guide.isFinishing)

        SkipDeviceManager.getManager().startSkip(mac, 2, 20) // started on the rope
        idle(1)
        val toSkip = shadowOf(guide).nextStartedActivity
        assertEquals(SkipBCSkipActivity::class.java.name, toSkip.component!!.className)
        assertEquals(mac, toSkip.getStringExtra("mac"))
        assertEquals(2, toSkip.getIntExtra("INTENT_SKIP_MODE", -1)) // the medal's count limit
        assertEquals("3", toSkip.getParcelableExtra<RoomMetal>("Metal")!!.id)
        Robolectric.buildActivity(SkipBCSkipActivity::class.java, toSkip).setup()
        assertTrue(guide.isFinishing) // the skip screen closes the guide
        val stored = { Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac) }
        // Each poll runs one looper pass before querying the record again.
        Accounts.waitFor { idle(1); stored().isNotEmpty() }
        assertEquals(20, stored().single().skip_count)
    }

    @Test
    fun withoutAMedalTheGuideClosesAndPostsNothing() {
        assertTrue(open(null).isFinishing)
        // No event was posted while the guide without a medal was set up.
        assertSame(0, posted.size)
    }
}
