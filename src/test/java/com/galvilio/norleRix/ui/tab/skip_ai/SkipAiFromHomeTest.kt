package com.galvilio.norleRix.ui.tab.skip_ai

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.cameraskip.analyze_skip.AnalyzeSkipManager3
import com.galvilio.cameraskip.data.BodyPart
import com.galvilio.cameraskip.data.KeyPoint
import com.galvilio.cameraskip.data.Person
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.MainActivity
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import skip.ui.SkipTipDialog
import java.io.File
import java.time.Duration

/** AI skipping as a user reaches it, from the home tab's picker (mode 5) to the stored session and its detail, with the video choice made on the way. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class SkipAiFromHomeTest {
    @get:Rule val alone = StandAlone()

    @Test
    fun aFreeCameraSessionFromTheHomeTabIsStoredAndItsDetailOpens() {
        Accounts.register("ai.home@example.com", "Camera-pass9")
        Accounts.fetchConfig()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ai = Robolectric.buildActivity(SkipAiSkipActivity::class.java, Ropes.pickOnHome(main.get(), 5)).setup()
        val view = ai.get().findViewById<ICMSkipAiBaseView>(R.id.v_skip_ai_ui_view)
        // The first visit shows the tips; the camera counts once they are closed.
        (ShadowDialog.getLatestDialog() as SkipTipDialog).closeButton.performClick()

        // The header's video button opens the recording choice; "off" is kept when leaving it (a recording
        // "on" cannot run here: Robolectric's MediaRecorder refuses the persistent input surface).
        view.findViewById<View>(R.id.btnBluetooth).performClick()
        val set = Robolectric.buildActivity(SkipAIVideoSetActivity::class.java, shadowOf(ai.get()).nextStartedActivity).setup()
        set.get().findViewById<View>(R.id.ll_ai_skip_video_close).performClick()
        set.get().findViewById<View>(R.id.iv_back).performClick()
        assertEquals(0, SpHelper.getInt("sp_skip_ai_record_video_set"))

        // A free session (type 0): the camera finds the whole person (the pose stand-in says ready), the
        // countdown, seven skips (the stand-in counts none: told to the view); it runs until the user leaves.
        val person = Person(BodyPart.values().map { KeyPoint(it, PointF(100f, 100f), 0.9f) }, 0.9f)
        AnalyzeSkipManager3.getInstance().analyze(person, 480, 640)
        idle(6)
        repeat(7) { view.skipAddListener.onAddSkipCount() }
        idle(2)
        // The count shows over the full-screen camera, not squeezed to nothing beneath it.
        assertTrue(view.findViewById<TextView>(R.id.tv_num).height > 0)
        assertEquals(ai.get().window.decorView.height, view.findViewById<View>(R.id.skip_camera_ai).height)
        ai.get().onBackPressed()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val skips = { Accounts.db.skipDao().queryLastSkip(SpHelper.getUid2(), SpHelper.getMainId()) }
        Accounts.waitFor { idle(1); skips().isNotEmpty() && ai.get().isFinishing }

        val skip = skips().single()
        assertEquals(5, skip.mode)
        assertEquals(7, skip.skip_count)
        assertTrue(skip.ext_data.contains("\"base_skip_mode\":0"))
        val detail = generateSequence { shadowOf(ai.get()).nextStartedActivity }.first { it.component!!.className == DetailVideoActivity::class.java.name }
        assertEquals(0, detail.getIntExtra("INTENT_SKIP_AI_MODE", -1))

        // The detail shows the stored session, and "again" starts another free camera session.
        val shown = Robolectric.buildActivity(DetailVideoActivity::class.java, detail).setup().get()
        idle(1)
        shown.findViewById<View>(R.id.bt_try_again).performClick()
        val again = shadowOf(shown).nextStartedActivity
        assertEquals(SkipAiSkipActivity::class.java.name, again.component!!.className)
        assertEquals(0, again.getIntExtra("type", -1))
        assertEquals(0, again.getIntExtra("value", -1))
    }

    /** On a 360x640 dp phone: the tips close and the video button opens the video options by taps at their centres; the camera's five texts show whole on the first screen, clear of the row of buttons; the count and the time show inside the screen, over the camera. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onAPhoneTheCountShowsOverTheCamera() {
        Accounts.register("ai.phone@example.com", "Camera-pass9")
        Accounts.fetchConfig()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val ai = Robolectric.buildActivity(SkipAiSkipActivity::class.java, Ropes.pickOnHome(main.get(), 5)).setup().visible().get()
        val tips = ShadowDialog.getLatestDialog() as SkipTipDialog
        assertTrue(tips.dots.all { it !is TextView && Accounts.shownWhole(it as View) }) // page dots, not texts
        Accounts.tapCentre(tips.closeButton)
        assertFalse(tips.isShowing)
        val buttons = listOf(R.id.btnBluetooth, R.id.btnClose, R.id.btnMusic, R.id.btnRecord).map { ai.findViewById<View>(it) }
        val texts = listOf(R.id.txtTitleBluetoothActiveTop, R.id.txtDescBluetoothActiveTop, R.id.txtTitleBluetoothActiveBottom, R.id.txtDescBluetoothActiveBottom, R.id.txtSuccess)
        for (text in texts.map { ai.findViewById<View>(it) }) { // on the first screen, unscrolled
            val shown = Rect().also { text.getGlobalVisibleRect(it) }
            assertTrue("$shown", Accounts.shownWhole(text) && buttons.all { Accounts.shownWhole(it) && !Rect.intersects(shown, Rect().also { r -> it.getGlobalVisibleRect(r) }) })
        }
        Accounts.tapCentre(ai.findViewById(R.id.btnBluetooth))
        assertEquals(SkipAIVideoSetActivity::class.java.name, shadowOf(ai).nextStartedActivity.component!!.className)
        AnalyzeSkipManager3.getInstance().analyze(Person(BodyPart.values().map { KeyPoint(it, PointF(100f, 100f), 0.9f) }, 0.9f), 480, 640)
        idle(6)
        repeat(7) { ai.findViewById<ICMSkipAiBaseView>(R.id.v_skip_ai_ui_view).skipAddListener.onAddSkipCount() }
        idle(2)

        val root = ai.window.decorView
        val screen = Rect(0, 0, root.width, root.height)
        for (id in listOf(R.id.tv_num, R.id.tv_time)) {
            val shown = Rect().also { ai.findViewById<View>(id).getGlobalVisibleRect(it) }
            assertTrue("$shown in $screen", shown.height() > 0 && screen.contains(shown))
        }
        assertEquals("7", ai.findViewById<TextView>(R.id.tv_num).text.toString())
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        File("target/skip_ai/phone.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(20)
    }
}
