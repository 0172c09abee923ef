/*
 * Opens the watch-login confirm screen in three ways and then confirms it: from a bare host
 * activity, from the main screen after it receives a posted pair, and after a simulated QR scan.
 * The first test registers this instance on the default EventBus, so on() collects every
 * MessageEvent into posted, and tearDown unregisters it after each test. The other two tests
 * register an account and fetch its config. They poll each step with Accounts.waitFor and ask the
 * stub BackendServer whether the client id was authorised.
 */
package com.galvilio.norleRix.ui.login.watch_login

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.WatchAuthorizeTwoResp
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import com.galvilio.norleRix.entity.WatchAuthorizeOneResp
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import org.junit.Rule
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.assertFalse
import com.galvilio.norleRix.stub.server.BackendServer
import org.robolectric.shadows.ShadowDialog
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config

/** The watch-login confirm screen, opened as the main screen opens it after a QR scan, and confirmed. */
@RunWith(RobolectricTestRunner::class)
class LoginWatchConfirmTest {
    @get:Rule val alone = StandAlone()

    /**
     * Holds the events seen by on(). JUnit creates a new instance for each test, so this starts
     * empty every time and fills only in the test that registers.
     */
    private val posted = mutableListOf<MessageEvent>()

    @Subscribe
    fun on(ev: MessageEvent) {
        posted += ev
    }

    @After
    fun tearDown() = EventBus.getDefault().unregister(this)

    @Test
    fun confirmingHandsTheScannedPairOnForAuthorization() {
        // Registered before anything is posted, so the event sent by the click lands in posted.
        EventBus.getDefault().register(this)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        LoginWatchConfirmActivity.requestToTrigger(host, Intent(host, LoginWatchConfirmActivity::class.java)
            .putExtra("INTENT_WATCH_CLIENT_ID", "client-7").putExtra("INTENT_WATCH_SECRET", "s3cret"))
        // requestToTrigger starts the screen from host, and nextStartedActivity takes that intent,
        // extras included, off the host's queue.
        val opened = shadowOf(host).nextStartedActivity
        val screen = Robolectric.buildActivity(LoginWatchConfirmActivity::class.java, opened).setup().get()
        // The description comes first, then the button that confirms it.
        val tops = listOf(R.id.tv_login_watch_description, R.id.bt_login_watch_login).map { IntArray(2).also { at -> screen.findViewById<View>(it).getLocationInWindow(at) }[1] }
        // Index 1 of each location is the view's top in window coordinates, so the description
        // must sit above the button.
        assertTrue(tops[0] < tops[1])

        screen.findViewById<View>(R.id.bt_login_watch_login).performClick()

        // single fails unless exactly one event has code 8602, and its value must carry the extras
        // unchanged: client-7 and s3cret.
        assertEquals(WatchAuthorizeTwoResp("client-7", "s3cret"), posted.single { it.code == 8602 }.value)
    }

    @Test
    fun aConfirmedWatchLoginClosesTheScreenAndARefusedOneEndsTheLoadingWithItsMessage() {
        Accounts.register("watch@example.com", "Secret12")
        Accounts.fetchConfig()
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        // The scanned code's pair, as the main screen posts it after the QR scan.
        EventBus.getDefault().post(MessageEvent(8602, WatchAuthorizeOneResp("client-9", "s9")))
        // peek leaves the intent queued, so the next line can still take it once the main screen
        // has started the confirm screen.
        Accounts.waitFor { shadowOf(main).peekNextStartedActivity()?.component?.className == LoginWatchConfirmActivity::class.java.name }
        val opened = shadowOf(main).nextStartedActivity
        val confirm = Robolectric.buildActivity(LoginWatchConfirmActivity::class.java, opened).setup()
        confirm.get().findViewById<View>(R.id.bt_login_watch_login).performClick()
        // Confirming completes later, so the test waits for the screen to finish before it checks
        // the backend.
        Accounts.waitFor { confirm.get().isFinishing }
        assertTrue(confirm.get().isFinishing)
        assertTrue(BackendServer.get().watchAuthorized("client-9"))
        // Destroyed before the same intent is used again for a second confirm screen.
        confirm.destroy()
        // The same code confirmed again is refused: the loading ends (8603) with the refusal's message.
        val again = Robolectric.buildActivity(LoginWatchConfirmActivity::class.java, opened).setup()
        // Cleared so that the count below sees only toasts from the refused confirm.
        ShadowToast.reset()
        again.get().findViewById<View>(R.id.bt_login_watch_login).performClick()
        // The condition stays false while no dialog exists, so this waits for a loading dialog to
        // appear and then be dismissed.
        Accounts.waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing)
        assertEquals(1, ShadowToast.shownToastCount())
        // A refused confirm leaves the screen open.
        assertEquals(false, again.get().isFinishing)
        again.destroy()
        screen.pause().stop().destroy()
    }

    /** The watch's code scanned, left without Confirm and scanned again: the re-scan does not authorise the watch, its Confirm does. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aRescanDoesNotAuthoriseTheWatchItsConfirmDoes() {
        Accounts.register("rescan@example.com", "Secret12")
        Accounts.fetchConfig()
        val app = RuntimeEnvironment.getApplication()
        // Set before MainActivity is built, so the main screen already sees a camera and the
        // CAMERA permission.
        listOf(PackageManager.FEATURE_CAMERA, PackageManager.FEATURE_CAMERA_AUTOFOCUS).forEach { shadowOf(app.packageManager).setSystemFeature(it, true) }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = screen.get()
        fun scan(): ActivityController<LoginWatchConfirmActivity> {
            // the Mine tab's watch-scan icon (8601) opens the QR scanner, which answers with the code it read
            EventBus.getDefault().post(MessageEvent(8601, -1))
            Accounts.waitFor { shadowOf(main).peekNextStartedActivityForResult() != null }
            val scanner = shadowOf(main).nextStartedActivityForResult.intent
            // The read text is a URL whose client_id and secret query parameters, client-5 and s5,
            // are the pair the confirm screen receives.
            shadowOf(main).receiveResult(scanner, Activity.RESULT_OK, Intent().putExtra("codedContent", "https://gateway.example/download.html?client_id=client-5&secret=s5"))
            Accounts.waitFor { shadowOf(main).peekNextStartedActivity()?.component?.className == LoginWatchConfirmActivity::class.java.name }
            return Robolectric.buildActivity(LoginWatchConfirmActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible()
        }
        // The first scan's screen is closed without Confirm.
        scan().pause().stop().destroy()
        val confirm = scan()
        // After two scans and no Confirm, client-5 must still be unauthorised.
        assertFalse(BackendServer.get().watchAuthorized("client-5"))
        Accounts.tapCentre(confirm.get().findViewById(R.id.bt_login_watch_login))
        Accounts.waitFor { confirm.get().isFinishing }
        assertTrue(BackendServer.get().watchAuthorized("client-5"))
        confirm.pause().stop().destroy()
        screen.pause().stop().destroy()
    }
}
