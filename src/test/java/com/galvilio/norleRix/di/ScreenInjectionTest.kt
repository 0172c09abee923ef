package com.galvilio.norleRix.di

import android.content.Intent
import androidx.appcompat.widget.AppCompatButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.WatchAuthorizeTwoResp
import com.galvilio.norleRix.ui.login.watch_login.LoginWatchConfirmActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Screens inject themselves in onCreate through AndroidInjection and the DaggerAppComponent map
 * that BaseApplication holds; nothing here sets a member.
 */
@RunWith(RobolectricTestRunner::class)
class ScreenInjectionTest {
    @get:Rule val alone = StandAlone()

    private val app get() = RuntimeEnvironment.getApplication() as BaseApplication

    private val posted = ArrayList<MessageEvent>()

    @Subscribe
    fun onEvent(ev: MessageEvent) {
        posted.add(ev)
    }

    /** The watch-login confirm screen (opened from the main screen's QR scan) asks to authorize the scanned watch. */
    @Test
    fun watchLoginConfirmIsInjectedFromTheMapAndSendsTheScannedCode() {
        val intent = Intent(app, LoginWatchConfirmActivity::class.java)
            .putExtra("INTENT_WATCH_CLIENT_ID", "client-7")
            .putExtra("INTENT_WATCH_SECRET", "secret-7")
        val activity = Robolectric.buildActivity(LoginWatchConfirmActivity::class.java, intent).setup().get()
        // The injector the subcomponent set dispatches by the application's map.
        val injector = activity.androidInjector!!
        assertTrue(injector.maybeInject(LoginWatchConfirmActivity()))
        assertFalse(injector.maybeInject(Any()))

        EventBus.getDefault().register(this)
        try {
            activity.findViewById<AppCompatButton>(R.id.bt_login_watch_login).performClick()
        } finally {
            EventBus.getDefault().unregister(this)
        }
        val sent = posted.single { it.code == 8602 }.value as WatchAuthorizeTwoResp
        assertEquals(WatchAuthorizeTwoResp("client-7", "secret-7"), sent)
    }
}
