/*
 * Drives the AI count screen and its session manager in Robolectric. The first test launches the
 * screen through its start helper, feeds the camera listener a ready status and skips by hand,
 * then polls storage until the session is saved and the screen finishes. The other two tests call
 * SkipAiManager directly and check how start and stop behave when run close together. Each step
 * moves time with idle.
 */
package com.galvilio.norleRix.ui.tab.skip_ai

import android.Manifest
import android.content.Intent
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.storage.SkipAiManager
import com.galvilio.cameraskip.analyze_skip.AnalyzeSkipManager3
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.widget.skip_ai.ICMSkipAiBaseView
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A count session in front of the camera: the pose analysis (a stand-in) reports the person ready and each skip; the session is stored and its detail opens. */
@RunWith(RobolectricTestRunner::class)
class SkipAiSkipTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun fiveCountedSkipsAreStoredAndTheDetailOpens() {
        Accounts.register("ai.a9@example.com", "Camera-pass9")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        SpHelper.putBoolean("SP_SKIP_AI_SHOW_FAQ_FIRST", true) // the tips were seen before
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        SkipAiSkipActivity.start(host, Intent(host, SkipAiSkipActivity::class.java).putExtra("type", 2).putExtra("value", 5))
        // The intent that start sent is taken from the host's shadow and built, so the screen gets
        // the extras that start put in it.
        val opened = Robolectric.buildActivity(SkipAiSkipActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        val screen = opened.get()
        val camera = screen.findViewById<ICMSkipAiBaseView>(R.id.v_skip_ai_ui_view).skipAddListener

        camera.onReadyStatusChangeListener(AnalyzeSkipManager3.STATUS_READY_IN_RECT, null)
        camera.onAddSkipCount() // before the countdown ends: not counted
        idle(6) // one second ready, then the 4 s countdown
        // Only these five come after the countdown, so the stored count is 5, not 6.
        repeat(5) { camera.onAddSkipCount() }
        val skips = { Accounts.db.skipDao().queryLastSkip(SpHelper.getUid2(), SpHelper.getMainId()) }
        // No back press is made here: the test expects the screen to save the session and finish
        // after the fifth skip on its own. Each pass moves the clock one second.
        Accounts.waitFor { idle(1); skips().isNotEmpty() && screen.isFinishing }

        assertEquals(5, skips().single().skip_count)
        // Other started activities are skipped until the detail appears; if none appears, first
        // throws.
        val detail = generateSequence { shadowOf(screen).nextStartedActivity }.first { it.component!!.className == DetailVideoActivity::class.java.name }
        // The default of 0 differs from the expected 2, so a missing extra fails this check.
        assertEquals(2, detail.getIntExtra("INTENT_SKIP_AI_MODE", 0))
        // The value extra of 5 is expected back in the stored extra data.
        assertTrue(skips().single().ext_data.contains("\"base_skip_params\":5"))
        opened.pause().stop().destroy() // off the static event bus
    }

    @Test
    fun aSecondSessionKeepsNoGapFromTheFirstOnesLastSkip() {
        val manager = SkipAiManager()
        manager.start(2, 10)
        idle(1)
        manager.countSkip()
        manager.stop()
        Thread.sleep(1400) // longer than the 1.3 s that closes a frequency segment
        manager.start(2, 10)
        idle(1)
        manager.countSkip()
        // Each session counts a single skip, with the 1.4 s pause between sessions, so no
        // frequency segment is expected.
        assertEquals(0, manager.freqs.size)
        manager.release()
    }

    @Test
    fun aSessionStoppedWithinItsStartDelayStaysStopped() {
        val manager = SkipAiManager()
        manager.start(2, 10)
        // This stop comes before any idle moves the clock past the start delay; the delayed start
        // must not turn the session back on.
        manager.stop()
        idle(1)
        assertFalse(manager.isRunning)
        manager.release()
    }

    /**
     * Moves the main looper's clock forward, then sleeps 20 ms of real time so other threads can
     * run.
     */
    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(20)
    }
}
