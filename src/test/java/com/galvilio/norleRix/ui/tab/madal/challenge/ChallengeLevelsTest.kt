/*
 * Drives the three challenge ladders from the main screen's achievements tab. The helper signs in,
 * with or without a simulated rope, and seeds nine medals per ladder plus a progress setting with
 * level 1 of each ladder got. The lazy main screen then switches to tab 2, and openedFromTab finds
 * the tab's card by view type, taps it and builds the screen it started. Tests then tap levels or
 * the go button and check the started skip or camera screen, the locked levels, the star art, the
 * criteria table and the medal art layout.
 */
package com.galvilio.norleRix.ui.tab.madal.challenge

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.tab.dynamic.DynamicChallengeAssessmentActivity
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAIVideoSetActivity
import com.galvilio.norleRix.ui.tab.skip_ai.SkipAiSkipActivity
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.detail.DetailAdapterInfo
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import android.graphics.Bitmap
import android.graphics.Color
import com.galvilio.norleRix.ui.widget.challenge.ICMChallengeCardLayout
import com.galvilio.norleRix.ui.widget.challenge.ICMChallengeSpeedCardLayout
import org.junit.Assert.assertTrue
import java.io.File
import java.time.Duration

/**
 * The three challenge ladders (master 3, speed 5, speed-endurance 6), opened from the main screen's
 * achievements tab on the stored medal catalog with the first level of each got: starting a level
 * opens the skip screen on the level after the last one got.
 */
@RunWith(RobolectricTestRunner::class)
class ChallengeLevelsTest {
    @get:Rule val alone = StandAlone()

    private val mac = "C8:00:00:00:0A:02"

    /** With the rope connected if [rope]; the levels in [art] have medal art (a picture file as large as a downloaded one). */
    private fun signedInWithFirstLevelsGot(email: String, rope: Boolean = true, art: Set<String> = emptySet(), m1: String = "{}") {
        // A 600 x 600 red PNG is rewritten on each call; only the levels named in art point at it.
        val picture = File("target/medal-art.png").absoluteFile.apply {
            outputStream().use { Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }.path
        if (rope) {
            Ropes.connect(mac, email, "P", "rope-levels")
            // The active device is stored with the same MAC, which skipStarted expects back as the
            // "mac" extra.
            SpHelper.setDeviceActive(RoomBind().apply { this.mac = this@ChallengeLevelsTest.mac })
        } else Accounts.register(email, "P")
        // Nine medals per ladder: prefix m is type 3, s is type 5 and e is type 6, giving ids m1
        // to e9. Highlight and normal art share one path, which is empty unless the id is in art.
        Accounts.db.metalDao().insertList(listOf("m" to 3, "s" to 5, "e" to 6).flatMap { (prefix, type) ->
            (1..9).map { RoomMetal().apply { id = "$prefix$it"; medal_id = id; this.type = type; code_key = "total_finish_item1"; highlighturl = if (id in art) picture else ""; normalurl = highlighturl } }
        })
        Accounts.db.settingDao().insert(RoomSetting().apply {
            uid = SpHelper.getUid2(); name = "SJMedalChallengeDic"
            // result is serialised to a JSON string first, then the whole MedalProcess is
            // serialised again. Levels m1, s1 and e1 are present, so level 2 is the next of each
            // ladder, and m1's value carries the star data for the stars test.
            content = MedalProcess().apply { result = mapOf("m1" to m1, "s1" to "{}", "e1" to "{}").toJson() }.toJson()
        })
    }

    /**
     * Lazy, so the main screen is built on first use inside each test, after the helper has signed
     * in; JUnit makes a new test instance per test, so each test gets its own.
     */
    private val main by lazy {
        Accounts.fetchConfig()
        Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also {
            it.findViewById<NoScrollVp>(R.id.vp_main).currentItem = 2
        }
    }

    /** The challenge screen that the main screen's achievements tab's card of [viewType] opens. */
    private fun <T : Activity> openedFromTab(viewType: Int, screen: Class<T>): T {
        // Item 2 of the pager adapter is the achievements tab fragment; requireView throws if its
        // view has not been created yet.
        val tab = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(2).requireView()
        val list = tab.findViewById<RecyclerView>(R.id.recyclerView)
        Accounts.waitFor { (list.adapter?.itemCount ?: 0) >= 3 }
        // first throws if no card has the requested view type; the tests use 1009 for master, 1010
        // for speed and 1011 for endurance.
        val position = (0 until list.adapter!!.itemCount).first {
            ((list.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).getItem(it) as DetailAdapterInfo).getnViewType() == viewType
        }
        // Lets pending layout run, so the holder at that position exists for
        // findViewHolderForAdapterPosition.
        shadowOf(Looper.getMainLooper()).idle()
        val card = list.findViewHolderForAdapterPosition(position)!!.itemView
        Accounts.tapScrolledTo(card) // scrolled to, as a finger would
        // Robolectric's nextStartedActivity removes the intent it returns, so each started screen
        // is read only once.
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(screen.name, opened.component!!.className)
        return Robolectric.buildActivity(screen, opened).setup().visible().get().also {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps in the first 200 ms are ignored
        }
    }

    private fun skipStarted(screen: Activity, level: String) {
        // As in openedFromTab, reading the intent consumes it; type 9 and the level's medal are
        // the skip screen's inputs.
        val skip: Intent = shadowOf(screen).nextStartedActivity
        assertEquals(SkipModeNewActivity::class.java.name, skip.component!!.className)
        assertEquals(9, skip.getIntExtra("type", 0))
        assertEquals(mac, skip.getStringExtra("mac"))
        assertEquals(level, skip.getParcelableExtra<RoomMetal>("Metal")!!.id)
    }

    @Test
    fun theMasterListStartsTheNextChallengeAndKeepsLockedOnesShut() {
        signedInWithFirstLevelsGot("master@challenge.example")
        val screen = openedFromTab(1009, ChallengeNewActivity::class.java)
        // The master cards count from card_0, so card_1 holding m2 means the list has loaded with
        // m1 got.
        Accounts.waitFor { screen.findViewById<View>(R.id.card_1).tag == "m2" }

        screen.findViewById<View>(R.id.card_2).performClick() // m3: neither got nor next
        assertNull(shadowOf(screen).nextStartedActivity)
        screen.findViewById<View>(R.id.card_1).performClick()
        skipStarted(screen, "m2")
    }

    @Test
    fun aMasterLevelGotWithTwoStarsShowsTwoStoneStars() {
        // m1's progress carries star_level 2, which selects the two-star stone drawable checked
        // below.
        signedInWithFirstLevelsGot("stars@challenge.example", m1 = "{\"star_level\":2}")
        val screen = openedFromTab(1009, ChallengeNewActivity::class.java)
        Accounts.waitFor { screen.findViewById<View>(R.id.card_0).tag == "m1" }
        val stars = screen.findViewById<ICMChallengeCardLayout>(R.id.card_0).starIcon.drawable
        assertEquals(R.drawable.ic_thumb_stone_star_h_2, shadowOf(stars).createdFromResId)
    }

    @Test
    fun theSpeedAndEnduranceLaddersStartTheLevelAfterTheLastGot() {
        signedInWithFirstLevelsGot("ladders@challenge.example")
        val speed = openedFromTab(1010, ChallengeSpeedLevelActivity::class.java)
        // The speed cards count from 1, so card 2 is s2, the next level after s1.
        Accounts.waitFor { speed.findViewById<View>(R.id.cl_challenge_speed_card_2).tag == "s2" }
        speed.findViewById<View>(R.id.rl_challenge_go).performClick()
        skipStarted(speed, "s2")
        // The criteria open the table of the nine speed levels, under its header row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // Coming after the one-second wait, this tap falls outside the window in which taps are
        // ignored.
        speed.findViewById<View>(R.id.ll_challenge_speed_assessment_criteria).performClick()
        val table = Robolectric.buildActivity(DynamicChallengeAssessmentActivity::class.java, shadowOf(speed).nextStartedActivity).setup().get()
        assertEquals(10, table.findViewById<ViewGroup>(R.id.ll_content).childCount)

        // The same main screen serves the second ladder; the endurance go button is tapped without
        // waiting for its cards.
        val endurance = openedFromTab(1011, ChallengeSpeedEnduranceLevelActivity::class.java)
        endurance.findViewById<View>(R.id.rl_challenge_go).performClick()
        skipStarted(endurance, "e2")
    }

    /**
     * A fixed 360 x 640 dp screen and native graphics give the cards real sizes, so shownWhole can
     * measure each cover image.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aLadderWithArtOnTwoLevelsShowsAllItsLevelsOnOneScreen() {
        signedInWithFirstLevelsGot("art@challenge.example", art = setOf("s1", "s2"))
        val speed = openedFromTab(1010, ChallengeSpeedLevelActivity::class.java)
        // Looks the nine card ids up by name, cl_challenge_speed_card_1 to _9, so the list runs in
        // level order.
        val cards = (1..9).map { speed.findViewById<ICMChallengeSpeedCardLayout>(speed.resources.getIdentifier("cl_challenge_speed_card_$it", "id", speed.packageName)) }
        Accounts.waitFor { cards.all { it.coverImage.drawable != null } }
        // each level's art (or the not-got art) whole on the screen
        cards.forEach { card ->
            assertTrue("${card.tag}", card.coverImage.drawable != null && Accounts.shownWhole(card.coverImage))
        }
    }

    @Test
    fun withoutARopeTheLadderOffersTheCameraSkipOnTheSameLevel() {
        signedInWithFirstLevelsGot("camera@challenge.example", rope = false)
        // With the video choice already stored, one positive click leads to the camera, unlike the
        // next test, where it is not yet stored.
        SpHelper.putInt("sp_skip_ai_record_video_set", 0) // the video choice is made
        // Granted up front, so the screen's camera permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val speed = openedFromTab(1010, ChallengeSpeedLevelActivity::class.java)

        speed.findViewById<View>(R.id.rl_challenge_go).performClick()
        // Without a rope, go starts nothing itself; it shows a dialog whose positive button leads
        // to the camera skip.
        assertNull(shadowOf(speed).nextStartedActivity)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val camera = shadowOf(speed).nextStartedActivity
        assertEquals(SkipAiSkipActivity::class.java.name, camera.component!!.className)
        // The camera path gets the same type 9 and the same next level, s2, as the rope path.
        assertEquals(9, camera.getIntExtra("type", 0))
        assertEquals("s2", camera.getParcelableExtra<RoomMetal>("Metal")!!.id)
    }

    /** Without a rope and with no video choice made yet, "on" opens the recording settings (value 7); leaving them (6661) goes on to the camera. */
    @Test
    fun theFirstCameraChallengeAsksForTheVideoChoiceInItsSettings() {
        signedInWithFirstLevelsGot("video@challenge.example", rope = false)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val speed = openedFromTab(1010, ChallengeSpeedLevelActivity::class.java)
        // With no video choice stored, two dialogs follow in turn, and each is answered with its
        // positive button.
        speed.findViewById<View>(R.id.rl_challenge_go).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
        val toSet = shadowOf(speed).nextStartedActivity
        assertEquals(SkipAIVideoSetActivity::class.java.name, toSet.component!!.className)
        assertEquals(7, toSet.getIntExtra("value", 0))
        val set = Robolectric.buildActivity(SkipAIVideoSetActivity::class.java, toSet).setup().get()
        // The same one-second wait as in openedFromTab, so the taps that follow are not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        set.findViewById<View>(R.id.ll_ai_skip_video_close).performClick()
        set.findViewById<View>(R.id.iv_back).performClick()
        assertEquals(0, SpHelper.getInt("sp_skip_ai_record_video_set"))
        val camera = shadowOf(speed).nextStartedActivity
        assertEquals(SkipAiSkipActivity::class.java.name, camera.component!!.className)
        assertEquals("s2", camera.getParcelableExtra<RoomMetal>("Metal")!!.id)
    }
}
