package com.galvilio.norleRix.ui.scan

import android.content.Intent
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.WatchAuthorizeTwoResp
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.SpHelper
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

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

    /** While a rope binds by itself, the bind screen shows the connecting dialog with its busy sign, turning, beside the title. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun duringAnAutoBindTheBindScreenShowsItsBusySign() {
        Accounts.register("autobind@example.com", "secret1")
        SpHelper.putBoolean("IS_AUTO_BIND_DEVICE_ING", true)
        Accounts.opened(DeviceBindActivity::class.java) { DeviceBindActivity.start(it, Intent(it, DeviceBindActivity::class.java)) }
        Accounts.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val sign = ShadowDialog.getLatestDialog().findViewById<ImageView>(R.id.pull_end_iv)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(sign.width > 0 && sign.height > 0 && sign.drawable != null && sign.rotation > 0f)
    }
}
