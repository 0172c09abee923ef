/*
 * Opens the medal screens directly with the intents they are started with, then checks what they
 * show and which screens they start. Before each test, medals() puts two city medals into
 * MedalManager's catalogue and sets a got-medal setting in which only c1 has a got time, and every
 * screen reads that state. Screens that start other screens are followed through started(), which
 * takes the next intent from the app's queue; taps wait out a one-second idle first. The event
 * tests post or catch EventBus messages to check how an open screen reacts or what a tap reports.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.ChallengeGoldenRabbitInfo
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.ui.share.template.ICAShareTemplateActivity
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementDetailActivity
import com.galvilio.norleRix.ui.tab.madal.achievement.AchievementShareDetailActivity
import com.galvilio.norleRix.utils.madel.MedalManager
import com.galvilio.norleRix.utils.toJson
import medal.ui.MedalGotDialog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The medal screens, started as the app starts them, on the medal catalog that MedalManager holds
 * and the got medals kept in the "SJMedalChallengeDic" setting (medal c1 got, c2 not).
 */
@RunWith(RobolectricTestRunner::class)
class DynamicScreensTest {
    @get:Rule val alone = StandAlone()

    /**
     * The Robolectric application, whose shadow receives the started intents that started() reads.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * A medal with empty image URLs; the tests use type 7 for city medals and type 4 for the
     * golden rabbit.
     */
    private fun medal(id: String, key: String, type: Int) =
        RoomMetal().apply { this.id = id; code_key = key; this.type = type; highlighturl = ""; normalurl = "" }

    @Before
    fun medals() {
        // The setting holds MedalProcess JSON whose result is itself a JSON string that maps medal
        // ids to their got info, so the inner map is encoded twice.
        BaseApplication.instance.roomSetting = RoomSetting().apply {
            name = "SJMedalChallengeDic"
            content = MedalProcess().apply { result = mapOf("c1" to "{\"time_got_medal\":1700000000}").toJson() }.toJson()
        }
        // Both cities are type 7, and only c1 has an entry in the setting.
        MedalManager.getInstance().initLists(listOf(medal("c1", "beijing", 7), medal("c2", "xiamen", 7)))
    }

    /**
     * Removes and returns the next started intent, or null when none is left.
     */
    private fun started() = shadowOf(app).nextStartedActivity

    @Test
    fun cityListSplitsGotAndLockedCitiesAndOpensALockedCity() {
        // start is called on a plain host activity, and the list is then built from the intent it
        // started.
        DynamicChallengeCityListActivity.start(Robolectric.buildActivity(FragmentActivity::class.java).setup().get())
        val list = Robolectric.buildActivity(DynamicChallengeCityListActivity::class.java, started()).setup().get()
        // 1/2: c1 is got and c2 is not.
        assertTrue(list.findViewById<TextView>(R.id.tv_challenge_city_list_title).text.contains("1/2"))
        assertEquals(1, list.findViewById<RecyclerView>(R.id.rcy_unlocked).adapter!!.itemCount)
        val locked = list.findViewById<RecyclerView>(R.id.rcy_not_unlocked)
        // Idling lets the locked list lay out, so position 0, city c2, has a view holder.
        shadowOf(Looper.getMainLooper()).idle()
        locked.findViewHolderForAdapterPosition(0)!!.itemView.performClick()

        val detail = Robolectric.buildActivity(DynamicChallengeCityDetailActivity::class.java, started()).setup().get()
        // c2 has no entry in the setting, so its detail shows the not-got text.
        assertEquals(app.getString(R.string.medal_not_got), detail.findViewById<TextView>(R.id.tv_medal_description).text.toString())
    }

    @Test
    fun achievementDetailOfAGotMedalOpensItsShareCard() {
        SpHelper.setUserJson(RoomUser().apply { nickname = "Ada" }.toJson()) // the signed-in user
        val intent = Intent(app, AchievementDetailActivity::class.java).putExtra("INTENT_Medal", medal("c1", "beijing", 7))
        val detail = Robolectric.buildActivity(AchievementDetailActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // the click guard ignores taps in the first 200 ms
        // The toolbar image of a got medal starts the share detail.
        detail.findViewById<ImageView>(R.id.tool_bar_img).performClick()

        val share = Robolectric.buildActivity(AchievementShareDetailActivity::class.java, started()).setup().get()
        assertEquals("Ada", share.findViewById<TextView>(R.id.tv_user_name).text.toString())
        // c1 is marked got, so its description ends with the got text.
        assertTrue(share.findViewById<TextView>(R.id.tv_medal_description).text.endsWith(app.getString(R.string.medal_got)))
    }

    @Test
    fun goldenRabbitWithItsMedalGotSharesTheMedal() {
        // A challenge started 60 after the begin time, with 2023 skips counted.
        SpHelper.saveChallengeInfo(ChallengeGoldenRabbitInfo().apply { start_time = MedalManager.CHALLENGE_BEGIN_TIME + 60; total_skip_count = 2023 })
        // The rabbit medal reuses id c1, which the setting marks as got; tapping the operate
        // button then starts a share screen.
        val rabbit = medal("c1", "golden_rabbit", 4)
        val intent = Intent(app, DynamicGoldenRabbitActivity::class.java).putExtra("INTENT_Medal", rabbit)
        val screen = Robolectric.buildActivity(DynamicGoldenRabbitActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        screen.findViewById<TextView>(R.id.tv_rabbit_operate).performClick()

        val share = started()
        assertEquals(ICAShareTemplateActivity::class.java.name, share.component!!.className)
        assertEquals(6007, share.getIntExtra("INTENT_SHARE_TYPE", 0))
        assertEquals("c1", share.getParcelableExtra<RoomMetal>("INTENT_Medal")!!.id)
    }

    @Test
    fun aCityGotWhileTheListIsOpenMovesToTheUnlockedCities() {
        // The list is built without an intent and first shows 1/2.
        val list = Robolectric.buildActivity(DynamicChallengeCityListActivity::class.java).setup().get()
        // Marks both cities as got in the setting the list has already read.
        BaseApplication.instance.roomSetting!!.content = MedalProcess().apply {
            result = mapOf("c1" to "{}", "c2" to "{}").toJson()
        }.toJson()
        // configLists rebuilds MedalManager's lists from the changed setting before the event asks
        // the open list to refresh.
        MedalManager.getInstance().configLists()
        EventBus.getDefault().post(MessageEvent(5113, -1))

        assertTrue(list.findViewById<TextView>(R.id.tv_challenge_city_list_title).text.contains("2/2"))
        // With no locked city left, the locked section is hidden.
        assertEquals(View.GONE, list.findViewById<View>(R.id.ll_not_unlocked).visibility)
        assertEquals(2, list.findViewById<RecyclerView>(R.id.rcy_unlocked).adapter!!.itemCount)
    }

    @Test
    fun startingTheGoldenRabbitChallengeRecordsItsStartAndReportsIt() {
        val events = mutableListOf<Int>()
        // An anonymous object with a @Subscribe method records the code of every MessageEvent
        // posted while it is registered.
        val watcher = object { @Subscribe fun on(ev: MessageEvent) { events.add(ev.code) } }
        val intent = Intent(app, DynamicGoldenRabbitActivity::class.java).putExtra("INTENT_Medal", medal("r1", "golden_rabbit", 4))
        SpHelper.saveChallengeInfo(ChallengeGoldenRabbitInfo()) // never started
        val screen = Robolectric.buildActivity(DynamicGoldenRabbitActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The watcher is registered after setup, so only events from the tap are caught.
        EventBus.getDefault().register(watcher)
        try {
            screen.findViewById<TextView>(R.id.tv_rabbit_operate).performClick()
        } finally {
            // Unregistering in finally keeps the watcher from outliving the test even when the
            // click throws.
            EventBus.getDefault().unregister(watcher)
        }
        assertTrue(SpHelper.getChallengeInfo()!!.start_time > MedalManager.CHALLENGE_BEGIN_TIME)
        // The tap posted exactly one event, with code 5551.
        assertEquals(listOf(5551), events)
    }

    /** On a phone: the popup as its window lays it out, its Share button tapped at its centre. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun medalGotPopupSharesTheCityMedalShown() {
        // The dialog is given a visible activity so its window can be laid out.
        val session = Robolectric.buildActivity(FragmentActivity::class.java).setup().visible().get()
        val dialog = MedalGotDialog(session)
        dialog.show()
        // The medals are set after show, so the banner is filled inside a showing window.
        dialog.setMetals(listOf(medal("c1", "beijing", 7)))
        shadowOf(Looper.getMainLooper()).idle()
        // laid out by its window, the banner's page sizes its medal image (in the RelativeLayout it casts to)
        val image = dialog.window!!.decorView.findViewById<View>(R.id.iv_img)
        assertEquals(dialog.bannerAdapter.itemSize, image.layoutParams.width)
        assertTrue(Accounts.shownWhole(image))
        // Taps the share button at its centre, as a finger would.
        Accounts.tapCentre(dialog.shareButton)

        val share = started()
        assertEquals(ICAShareTemplateActivity::class.java.name, share.component!!.className)
        assertEquals(6010, share.getIntExtra("INTENT_SHARE_TYPE", 0))
        // This share passes the medal under "value", not "INTENT_Medal".
        assertEquals("c1", share.getParcelableExtra<RoomMetal>("value")!!.id)
    }
}
