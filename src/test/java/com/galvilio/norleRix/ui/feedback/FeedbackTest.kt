package com.galvilio.norleRix.ui.feedback

import com.galvilio.norleRix.R
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** A15: feedback sent from the feedback screen reaches the backend; an empty one is not sent. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    private fun send(email: String, text: String, answered: (FeedbackNewActivity) -> Boolean): FeedbackNewActivity {
        Accounts.register(email, "secret1")
        val screen = Accounts.opened(FeedbackNewActivity::class.java) { FeedbackNewActivity.start(it) }
        return Accounts.submit(screen, R.id.tv_feedback_submit, R.id.et_feedback_content to text, answered = answered)
    }

    @Test
    fun theFeedbackReachesTheBackend() {
        val screen = send("fb@example.com", "The rope stops counting") { it.isFinishing }
        assertTrue(BackendServer.get().feedback().any { "The rope stops counting" in it && "fb@example.com" in it })
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun anEmptyFeedbackIsNotSent() {
        val screen = send("fb2@example.com", "") { ShadowToast.shownToastCount() > 0 }
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_content_hint), Accounts.lastToast())
        assertEquals(false, BackendServer.get().feedback().any { "fb2@example.com" in it })
        assertEquals(false, screen.isFinishing)
    }
}
