package com.galvilio.norleRix.ui.mode.skip_broadcast

import android.content.Intent
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The broadcast-rope challenge guide that the challenge screens open (injected from the app's map). */
@RunWith(RobolectricTestRunner::class)
class SkipBCGuideChallengeTest {
    private val posted = ArrayList<MessageEvent>()

    @Subscribe
    fun onEvent(ev: MessageEvent) { posted.add(ev) }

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
    fun theGuideHandsTheChallengedMedalOnAndStays() {
        val screen = open(RoomMetal().apply { id = "3"; type = 1; code_key = "challenge_3" })
        assertEquals(listOf(2003, 8001), posted.map { it.code })
        assertEquals(false, posted[0].value)
        assertEquals("3", (posted[1].value as RoomMetal).id)
        assertTrue(!screen.isFinishing)
    }

    @Test
    fun withoutAMedalTheGuideClosesAndPostsNothing() {
        assertTrue(open(null).isFinishing)
        assertSame(0, posted.size)
    }
}
