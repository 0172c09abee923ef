package com.galvilio.norleRix.ui.login.watch_login

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.WatchAuthorizeTwoResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A2.6: the watch-login confirm screen, opened as the main screen opens it after a QR scan. */
@RunWith(RobolectricTestRunner::class)
class LoginWatchConfirmTest {
    private val posted = mutableListOf<MessageEvent>()

    @Subscribe
    fun on(ev: MessageEvent) {
        posted += ev
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun confirmingHandsTheScannedPairOnForAuthorization() {
        EventBus.getDefault().register(this)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LoginWatchConfirmActivity.requestToTrigger(host, Intent(host, LoginWatchConfirmActivity::class.java)
            .putExtra("INTENT_WATCH_CLIENT_ID", "client-7").putExtra("INTENT_WATCH_SECRET", "s3cret"))
        val opened = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(LoginWatchConfirmActivity::class.java, opened).setup().get()

        screen.findViewById<View>(R.id.bt_login_watch_login).performClick()

        assertEquals(WatchAuthorizeTwoResp("client-7", "s3cret"), posted.single { it.code == 8602 }.value)
    }
}
