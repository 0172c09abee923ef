package com.galvilio.norleRix.ui.scan

import android.content.Intent
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.WatchAuthorizeTwoResp
import com.galvilio.norleRix.ui.login.watch_login.LoginWatchConfirmActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The connection help screen and the watch-login confirmation, started as the app starts them. */
@RunWith(RobolectricTestRunner::class)
class DeviceHelpScreensTest {
    @get:Rule val alone = StandAlone()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun helpOpensWithTheConnectionInstructionsAndBackCloses() {
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        DeviceBindHelpActivity.start(from)
        val help = Robolectric.buildActivity(DeviceBindHelpActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        assertEquals(app.getString(R.string.bt_connection_instructions_content),
            help.findViewById<TextView>(R.id.tv_bind_notice_content).text.toString())
        help.findViewById<TextView>(R.id.back).performClick()
        assertTrue(help.isFinishing)
    }

    class Watch {
        val asked = mutableListOf<WatchAuthorizeTwoResp>()

        @Subscribe
        fun on(ev: MessageEvent) {
            if (ev.code == 8602) asked.add(ev.value as WatchAuthorizeTwoResp)
        }
    }

    @Test
    fun confirmingAWatchLoginHandsOnItsClientAndSecret() {
        val intent = Intent(app, LoginWatchConfirmActivity::class.java)
            .putExtra("INTENT_WATCH_CLIENT_ID", "watch-7").putExtra("INTENT_WATCH_SECRET", "s3cret")
        val screen = Robolectric.buildActivity(LoginWatchConfirmActivity::class.java, intent).setup().get()
        val watch = Watch()
        EventBus.getDefault().register(watch)
        screen.findViewById<AppCompatButton>(R.id.bt_login_watch_login).performClick()
        EventBus.getDefault().unregister(watch)
        assertEquals(listOf(WatchAuthorizeTwoResp("watch-7", "s3cret")), watch.asked)
    }
}
