/*
 * Checks that feedback from the feedback screen reaches the test backend under Robolectric. send
 * registers an account, opens the screen, types the text and submits.
 * BackendServer.get().feedback() returns the sent bodies as strings for the tests to search. The
 * longest test follows the app's own path: MainActivity, its fourth pager page, the device bind
 * screen, its toolbar popup, then the feedback screen. It returns two picked photos as an activity
 * result and checks the sent JSON.
 */
package com.galvilio.norleRix.ui.feedback

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.picker.PictureSelectorHost
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.scan.DeviceBindActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.LogFileManager
import com.google.gson.JsonParser
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Feedback sent from the feedback screen reaches the backend with its photos and the app's log; an empty one is not sent. */
@RunWith(RobolectricTestRunner::class)
class FeedbackTest {
    @get:Rule val alone = StandAlone()

    private fun send(email: String, text: String, answered: (FeedbackNewActivity) -> Boolean): FeedbackNewActivity {
        Accounts.register(email, "secret1")
        val screen = Accounts.opened(FeedbackNewActivity::class.java) { FeedbackNewActivity.start(it) }
        return Accounts.submit(screen, R.id.tv_feedback_submit, R.id.et_feedback_content to text, answered = answered)
    }

    @Test
    fun theFeedbackReachesTheBackend() {
        val screen = send("fb@example.com", "The rope stops counting") { it.isFinishing }
        // The body must hold both the text and the account's email.
        assertTrue(BackendServer.get().feedback().any { "The rope stops counting" in it && "fb@example.com" in it })
        assertEquals(true, screen.isFinishing)
    }

    @Test
    fun anEmptyFeedbackIsNotSent() {
        val screen = send("fb2@example.com", "") { ShadowToast.shownToastCount() > 0 }
        // An empty text is refused with the content hint shown as the toast.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.feedback_content_hint), Accounts.lastToast())
        assertEquals(false, BackendServer.get().feedback().any { "fb2@example.com" in it })
        assertEquals(false, screen.isFinishing)
    }

    /** On a phone: the photo tile as the screen lays it out, tapped at its centre. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun feedbackFromTheBindScreensHelpGoesUpWithItsPhotosAndTheLog() {
        Accounts.register("fb3@example.com", "secret1")
        val app = RuntimeEnvironment.getApplication()
        // Granted before MainActivity starts, so the later screens find them already held.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.READ_MEDIA_IMAGES)
        // A log file in the app's log directory gives the upload a log to send; mkdirs creates the
        // directory first.
        File(LogFileManager.getAppLogPath()).apply { mkdirs() }.resolve("app.xlog").writeText("log line")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Nullable and declared outside try, so finally tears it down only if it was built.
        var bind: ActivityController<DeviceBindActivity>? = null
        try {
            // getItem(3) is the fourth page of the main pager; its view holds rl_device_skip.
            val mine = (main.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(3)
            // Cleared so the next started activity read below is the one this click starts.
            shadowOf(main.get()).clearNextStartedActivities()
            mine.requireView().findViewById<View>(R.id.rl_device_skip).performClick()
            bind = Robolectric.buildActivity(DeviceBindActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup()
            bind.get().findViewById<View>(R.id.tool_bar_img2).performClick()
            // The latest popup is the one the toolbar click opened; its tv_txt2 item starts the
            // feedback screen.
            shadowOf(app).latestPopupWindow!!.contentView.findViewById<TextView>(R.id.tv_txt2).performClick()
            val screen = Robolectric.buildActivity(FeedbackNewActivity::class.java, shadowOf(bind.get()).nextStartedActivity).setup().get()

            val photos = screen.findViewById<RecyclerView>(R.id.rcy_feedback_images)
            // Idled so the photos list lays out its first holder before it is looked up.
            shadowOf(Looper.getMainLooper()).idle()
            // Position 0 is the photo tile; tapping it makes the screen start the picker for a
            // result.
            Accounts.tapCentre(photos.findViewHolderForAdapterPosition(0)!!.itemView)
            val picker = shadowOf(screen).nextStartedActivityForResult
            // Two small files in the cache directory, each wrapped as a jpeg LocalMedia.
            val picked = listOf("a.jpg", "b.jpg").map { LocalMedia(File(app.cacheDir, it).apply { writeBytes(byteArrayOf(1, 2, 3)) }.path, "image/jpeg") }
            // The picker's own intent is answered with RESULT_OK and the two picks, as a returning
            // picker would answer.
            shadowOf(screen).receiveResult(picker.intent, Activity.RESULT_OK, PictureSelectorHost.buildResultIntent(picked))
            Accounts.submit(screen, R.id.tv_feedback_submit, R.id.et_feedback_content to "The rope drops out") { it.isFinishing }

            val sent = JsonParser.parseString(BackendServer.get().feedback().single { "The rope drops out" in it }).asJsonObject
            // images is itself a JSON string that holds an array, so it is parsed a second time;
            // it must have two entries for the two picks.
            assertEquals(2, JsonParser.parseString(sent["images"].asString).asJsonArray.size())
            // The uploaded log's URL must contain /files/.
            assertTrue(sent["log_url"].asString.contains("/files/"))
        } finally {
            // The bind screen is torn down first, and only when it was built.
            bind?.pause()?.stop()?.destroy()
            main.pause().stop().destroy()
        }
    }
}
