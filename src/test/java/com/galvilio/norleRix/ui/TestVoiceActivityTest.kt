/*
 * Checks the voice debug screen under Robolectric. Values typed into the X and Y fields, followed
 * by two button clicks, must post MessageEvents with the expected codes and values. Each test
 * idles the main looper for a second, then registers this instance as a subscriber. It fills the
 * fields, clicks, and reads the collected events. The activity is paused, stopped and destroyed in
 * finally.
 */
package com.galvilio.norleRix.ui

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.utils.sound.SoundPlayParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The voice debug screen: its buttons post the voice events with the typed X and Y. */
@RunWith(RobolectricTestRunner::class)
class TestVoiceActivityTest {
    @get:Rule val alone = StandAlone()

    /**
     * Events kept in arrival order; the assertions index into it, so the first click's event is at
     * 0.
     */
    private val posted = mutableListOf<MessageEvent>()

    @Subscribe
    fun onEvent(event: MessageEvent) {
        posted.add(event)
    }

    @Test
    fun theTypedCountAndTimeArePostedAndTheTimeIsCapped() {
        val screen = Robolectric.buildActivity(TestVoiceActivity::class.java).setup()
        val voice = screen.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps in the first 200 ms are ignored
        EventBus.getDefault().register(this)
        try {
            voice.findViewById<EditText>(R.id.et_x).setText("120")
            voice.findViewById<EditText>(R.id.et_y).setText("7000")
            // Typing 7000 leaves 5999 in the field, so the cap is applied as the text changes,
            // before any click.
            assertEquals("5999", voice.findViewById<EditText>(R.id.et_y).text.toString())
            voice.findViewById<View>(R.id.tv_manfenle).performClick()
            val tester = voice.findViewById<TextView>(R.id.tv_test_number).apply { performClick() }
            assertEquals(listOf(705, 715), posted.map { it.code })
            // The first event carries a SoundPlayParams built from both fields: X 120 becomes
            // nSkipCount, and the capped Y 5999 becomes nSkipTime.
            val params = posted[0].value as SoundPlayParams
            assertEquals(listOf(120, 5999), listOf(params.nSkipCount, params.nSkipTime))
            assertEquals(600, posted[1].value)
            assertEquals("test_number (10000)", tester.text.toString())
        } finally {
            EventBus.getDefault().unregister(this)
            screen.pause().stop().destroy()
        }
    }

    @Test
    fun aCountThatIsNoNumberKeepsTheLastOne() {
        val screen = Robolectric.buildActivity(TestVoiceActivity::class.java).setup()
        val voice = screen.get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        EventBus.getDefault().register(this)
        try {
            voice.findViewById<EditText>(R.id.et_x).setText("120")
            // A lone minus sign is no number; the assertion below expects the earlier 120 to still
            // be posted.
            voice.findViewById<EditText>(R.id.et_x).setText("-")
            voice.findViewById<View>(R.id.tv_manfenle).performClick()
            // single() also requires that exactly one event was posted.
            assertEquals(120, (posted.single().value as SoundPlayParams).nSkipCount)
        } finally {
            EventBus.getDefault().unregister(this)
            screen.pause().stop().destroy()
        }
    }
}
