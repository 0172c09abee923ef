package com.galvilio.norleRix.ui.tab.skip_happy

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.skiphappy.ui.page.skip.SkipHappyReadyGoActivity
import device.manager.DeviceManager
import dialog.JudgementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import java.io.File

/** The Skip Happy game started as Android starts its splash: two ropes race for 60 seconds. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["app.skip"]) // the game measures skip speed on the device clock, which the looper's idling moves
class SkipHappyGameTest {
    @get:Rule val alone = StandAlone()

    private val own = "C8:00:00:00:22:01"
    private val other = "C8:00:00:00:22:02"

    private fun splash(intent: Intent.() -> Unit) = Robolectric.buildActivity(ICASkipHappySplashActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ICASkipHappySplashActivity::class.java).apply(intent)).setup().get()

    private fun png(activity: Activity, name: String) {
        val root = activity.window.decorView // as the window laid it out
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target/skip_happy/$name.png").apply { parentFile!!.mkdirs() }.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The user [email]'s bound rope connected, and the other rope in range at a faster pace. */
    private fun ropes(email: String) {
        Ropes.connect(own, email, "Rope-pass22", "rope-$email")
        SpHelper.saveRoomBind(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "rope-$email"; mac = own; name = "Rope" })
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$own,Rope,Skip,Default,120;$other,Rope,Skip,Default,180")
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
    }

    @Test
    fun twoRopesRaceAndTheGameEndsWithTheirRanking() {
        ropes("happy.a22@example.com")

        val splash = splash { putExtra("MAC_ACTIVE", own); putStringArrayListExtra("MAC_ARRAY", arrayListOf(own, other)) }
        idle(2)
        val skipIntent = shadowOf(splash).nextStartedActivity
        assertEquals(ICASkipHappySkipActivity::class.java.name, skipIntent.component!!.className)
        assertTrue(splash.isFinishing)

        // the other rope connects and, skipping freely, takes a doll: both players are ready
        val game = Robolectric.buildActivity(ICASkipHappySkipActivity::class.java, skipIntent).setup().get()
        idle(3)
        assertEquals(listOf(own, other), game.activePlayers.map { it.strMac })
        assertTrue(game.optionButton.isEnabled)
        png(game, "ready")

        game.optionButton.performClick()
        val readyIntent = shadowOf(game).nextStartedActivity
        assertEquals(SkipHappyReadyGoActivity::class.java.name, readyIntent.component!!.className)
        val ready = Robolectric.buildActivity(SkipHappyReadyGoActivity::class.java, readyIntent).setup().get()
        idle(7)
        assertTrue(ready.isFinishing)

        // the countdown's "start" started the 60-second race on both ropes: their counts move on screen
        idle(5)
        assertEquals(2, game.skipPhase)
        val dolls = game.dollContentLayout.dollViews
        val counts = dolls.take(2).map { it.skipNumberText.text.toString().toInt() }
        assertTrue(counts[0] > 0)
        assertEquals(counts[0] * 3 / 2, counts[1]) // 120 and 180 skips a minute
        png(game, "race")

        // "End", confirmed: the ropes stop and the game shows the ranking of their final counts
        game.optionButton.performClick()
        game.finishDialog.yesView.performClick()
        // their final readings, taken one task at a time: the winner's halo turns without end
        repeat(200) { if (game.skipPhase != 3) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(3, game.skipPhase)
        val players = game.activePlayers
        assertEquals(players.map { it.skipCount.toString() }, dolls.take(2).map { it.skipNumberText.text.toString() })
        assertTrue(players[1].skipCount > players[0].skipCount)
        assertEquals(listOf("2nd", "1st"), dolls.take(2).map { it.dollRankingText.text.toString() })
        png(game, "result")
    }

    /** The game screen that the splash opens for the user [email] with both ropes, in its ready phase. */
    private fun ready(email: String): ICASkipHappySkipActivity {
        ropes(email)
        val splash = splash { putExtra("MAC_ACTIVE", own); putStringArrayListExtra("MAC_ARRAY", arrayListOf(own, other)) }
        idle(2)
        val game = Robolectric.buildActivity(ICASkipHappySkipActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle(3)
        return game
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theBackArrowLeavesTheReadyPhaseAsTheSystemBackDoes() {
        val game = ready("happy.c22@example.com")
        assertEquals(1, game.skipPhase)
        // as the system back: "Leave the game?", and yes closes it
        Accounts.tapCentre(game.backImage)
        assertTrue(game.exitDialog.isShowing)
        Accounts.tapCentre(game.exitDialog.yesView)
        assertTrue(game.isFinishing)
    }

    /** [dialog], as wide as [game]'s screen, holds its white card in its middle, and its question and its No and Yes, side by side below it, stand whole on the card. */
    private fun onItsCard(game: Activity, dialog: JudgementDialog) {
        val shown = { view: View -> Rect().also { assertTrue(Accounts.shownWhole(view) && view.getGlobalVisibleRect(it)) } }
        val card = shown(dialog.findViewById(R.id.cl_root))
        assertEquals(game.window.decorView.width, dialog.window!!.decorView.width)
        assertEquals(game.window.decorView.width / 2f, card.exactCenterX(), 1f)
        val (question, no, yes) = listOf(dialog.contentView, dialog.noView, dialog.yesView).map(shown)
        assertTrue(listOf(question, no, yes).all { card.contains(it) })
        assertTrue(question.bottom <= no.top && no.top == yes.top && no.right <= yes.left)
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theLeaveAndFinishQuestionsStandOnTheirCardAndTheirAnswersAreTappedAtTheirCentres() {
        val game = ready("happy.d55@example.com")
        // "Leave the game?": no keeps the game
        Accounts.tapCentre(game.backImage)
        onItsCard(game, game.exitDialog)
        Accounts.tapCentre(game.exitDialog.noView)
        assertFalse(game.exitDialog.isShowing || game.isFinishing)
        // in the race, "Finish the race?": yes ends it
        Accounts.tapCentre(game.optionButton)
        Robolectric.buildActivity(SkipHappyReadyGoActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        idle(12)
        assertEquals(2, game.skipPhase)
        Accounts.tapCentre(game.optionButton)
        onItsCard(game, game.finishDialog)
        ShadowChoreographer.setPaused(true) // the winner's halo will turn without end: its frames come as the clock moves
        Accounts.tapCentre(game.finishDialog.yesView)
        repeat(200) { if (game.skipPhase != 3) shadowOf(Looper.getMainLooper()).runOneTask() }
        assertEquals(3, game.skipPhase)
    }

    /** [view]'s place on the screen, where it shows whole. */
    private fun whole(view: View) = Rect().also { assertTrue(view.width > 0 && view.getGlobalVisibleRect(it) && it.width() == view.width && it.height() == view.height) }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theRopeGuideStandsWholeInTheScreenAndItsBackIconClosesIt() {
        Accounts.register("happy.e67@example.com", "Rope-pass22")
        SpHelper.saveRoomBind(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "rope-e67"; mac = own; name = "Rope" })
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "") // the user's rope is not in range: no player is ready
        val splash = splash { putExtra("MAC_ACTIVE", own) }
        idle(2)
        val game = Robolectric.buildActivity(ICASkipHappySkipActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle(3)
        val guide = game.skipDialog
        for (open in listOf({}, { Accounts.tapCentre(game.questionImage) })) { // shown as the game starts, then from "?"
            open()
            assertTrue(guide.isShowing)
            // as wide as the screen, its card whole in its middle with the back icon on it
            assertEquals(game.window.decorView.width, guide.window!!.decorView.width)
            val card = whole(guide.findViewById(R.id.ll_root))
            assertEquals(game.window.decorView.width / 2f, card.exactCenterX(), 1f)
            assertTrue(card.contains(whole(guide.backIcon)))
            Accounts.tapCentre(guide.backIcon)
            assertFalse(guide.isShowing)
        }
    }

    @Test
    fun withoutAnActiveRopeTheSplashStartsNoSkipScreen() {
        Accounts.register("happy.b22@example.com", "Rope-pass22")
        val splash = splash { putStringArrayListExtra("MAC_ARRAY", arrayListOf(other)) }
        idle(3)
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
    }
}
