/*
 * Drives the achievements tab end to end: each test connects and binds a rope for a new user, adds
 * one medal group to the server's catalogue, opens MainActivity on pager page 2, taps a challenge
 * card and follows the screens it starts. The helpers run in a fixed order: mainWith comes before
 * tapCard, tapCard's intent feeds open, and the skip intent that follows feeds resultOf. resultOf
 * replays a finished session by opening the detail screen with a saved record, then returns the
 * result dialog it shows. The tests then check what that result changes in the still-open list,
 * detail and tab, and what reaches the server.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.free.SkipModeNewActivity
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeNewActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.theme.ICAThemeCityUiInfo
import com.galvilio.norleRix.utils.toJson
import dialog.ResultDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** The achievements tab's challenge cards on the medal catalogue of the backend stand-in, through the challenge to its result. */
@RunWith(RobolectricTestRunner::class)
class ChallengeCardsTest {
    @get:Rule val alone = StandAlone()

    /**
     * One rope address is used both to connect the rope and as the active bound device, so both
     * calls in mainWith refer to one device.
     */
    private val mac = "C8:00:00:00:0A:07"

    /**
     * Builds one catalogue medal as JSON with id and medal_id equal and one condition of 100 skips
     * and no time limit; the 150 skips that resultOf is given pass it.
     */
    private fun medal(id: String, key: String, type: Int) =
        """{"id":"$id","medal_id":"$id","code_key":"$key","type":$type,"highlighturl":"","normalurl":"","conditions":[{"limit_count":100,"limit_time":0}]}"""

    /** The main screen of a new user with the catalogue group of [type] and its rope connected. */
    private fun mainWith(email: String, type: Int, vararg medals: String): MainActivity {
        // Connects the rope first and then marks the same address as the active device, so the tab
        // sees a bound rope when it loads.
        Ropes.connect(mac, email, "P", "rope-$type")
        SpHelper.setDeviceActive(RoomBind().apply { this.mac = this@ChallengeCardsTest.mac })
        // The group's id is "g" plus the type; with one medal the group has one entry, which is
        // why the city test's title counts "/1".
        BackendServer.get().addCatalogueEntry("skip_medals", """{"id":"g$type","type":$type,"code_key":"group","medals":[${medals.joinToString(",")}]}""")
        // Config is fetched before MainActivity is built, so the tab's first load can see the new
        // group.
        Accounts.fetchConfig()
        return Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also {
            it.findViewById<NoScrollVp>(R.id.vp_main).currentItem = 2
        }
    }

    /**
     * Builds the screen through setup and makes it visible, then advances the main looper one
     * second so posted work runs and a click right after is not dropped.
     */
    private fun <T> open(screen: Class<T>, intent: Intent): T where T : android.app.Activity =
        Robolectric.buildActivity(screen, intent).setup().visible().get().also {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // taps in the first 200 ms are ignored
        }

    /** Taps the tab's challenge card of [viewType] once the catalogue has come: the intent of the screen it opens. */
    private fun tapCard(main: MainActivity, viewType: Int, medalId: String): Intent {
        // The fragment of pager page 2 comes from the adapter, and requireView throws if it has no
        // view yet.
        val tab = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(2).requireView()
        val cards = tab.findViewById<RecyclerView>(R.id.recyclerView)
        // Position of the first card whose view type and medal id both match; -1 while the adapter
        // is not yet a DynamicChallengeAdapter1 or the catalogue has not arrived.
        fun card() = (cards.adapter as? DynamicChallengeAdapter1)?.data?.indexOfFirst { it.getnViewType() == viewType && (it.data as RoomMetal).id == medalId } ?: -1
        // The catalogue arrives asynchronously, so the test waits until the card exists.
        Accounts.waitFor { card() >= 0 }
        // Idling lets the RecyclerView lay out, so the view holder at that position exists;
        // without it the !! below throws.
        shadowOf(Looper.getMainLooper()).idle()
        Accounts.tapScrolledTo(cards.findViewHolderForAdapterPosition(card())!!.itemView)
        // The intent is taken from MainActivity's shadow, which also removes it from the queue.
        return shadowOf(main).nextStartedActivity
    }

    /** The session's detail as the skip screen opens it for the challenge [skip] started: its result dialog. */
    private fun resultOf(skip: Intent, count: Int): ResultDialog {
        // Fails early when the challenge did not start the skip screen.
        assertEquals(SkipModeNewActivity::class.java.name, skip.component!!.className)
        // A session record of count skips in 60 seconds, measured now in whole seconds since the
        // epoch, with mode 0.
        val record = RoomSkip().apply { skip_count = count; elapsed_time = 60; measured_time = (System.currentTimeMillis() / 1000).toInt(); mode = 0 }
        // Intent(skip) keeps the skip intent's extras, such as the challenge's medal and type, and
        // only the target class changes, so the detail screen sees the challenge the card began.
        open(DetailVideoActivity::class.java, Intent(skip).setClass(BaseApplication.instance, DetailVideoActivity::class.java)
            .putExtra("intent_value_skip_data", record.toJson()))
        // The cast throws if the latest dialog is any other kind, which fails the test.
        return ShadowDialog.getLatestDialog() as ResultDialog
    }

    @Test
    fun aMasterChallengeDoneShowsItsResultWithoutACityTheme() {
        // A type-3 group; its card with view type 1009 opens ChallengeNewActivity.
        val main = mainWith("master.card@medal.example", 3, medal("m1", "total_finish_item1", 3))
        val list = open(ChallengeNewActivity::class.java, tapCard(main, 1009, "m1"))
        // The list fills asynchronously; card_0's tag becomes the medal id once it is bound.
        Accounts.waitFor { list.findViewById<View>(R.id.card_0).tag == "m1" }
        list.findViewById<View>(R.id.card_0).performClick()
        // 150 skips pass the medal's limit_count of 100.
        val result = resultOf(shadowOf(list).nextStartedActivity, 150)
        assertEquals(View.GONE, result.themeButton.visibility)
    }

    /** The medal got goes up to the backend and into the open city list and city detail */
    @Test
    fun aCityChallengeStartsFromTheCityAndItsMedalIsCountedAndUploaded() {
        // A type-7 group; its card with view type 1007 opens the city list, where the one city
        // medal starts locked.
        val main = mainWith("city.card@medal.example", 7, medal("c9", "shenzhen", 7))
        val cities = open(DynamicChallengeCityListActivity::class.java, tapCard(main, 1007, "c9"))
        val locked = cities.findViewById<RecyclerView>(R.id.rcy_not_unlocked)
        // Index in the locked list of the city whose info id is c9; a result of -1 would make the
        // row lookup fail.
        val at = (locked.adapter as DynamicChallengeCityAdapter).data.indexOfFirst { (it.data as ICAThemeCityUiInfo).getCityInfo()?.id == "c9" }
        Accounts.tapScrolledTo(Accounts.row(locked, at))
        // The city detail is built from the intent the list started.
        val city = open(DynamicChallengeCityDetailActivity::class.java, shadowOf(cities).nextStartedActivity)

        BaseApplication.instance.isInitialized = false // no rope: nothing starts, and the user is told
        city.findViewById<View>(R.id.tv_city_start).performClick()
        assertNull(shadowOf(city).nextStartedActivity)
        assertEquals(city.getString(R.string.no_connect), Accounts.lastToast())
        // Restoring the flag lets the same tap start the skip screen.
        BaseApplication.instance.isInitialized = true
        city.findViewById<View>(R.id.tv_city_start).performClick()
        val skip = shadowOf(city).nextStartedActivity
        // The start intent carries the type and, under "Metal", the medal as a Parcelable.
        assertEquals(9, skip.getIntExtra("type", 0))
        assertEquals("c9", skip.getParcelableExtra<RoomMetal>("Metal")!!.id)

        // The list is still open, so its title is read before and after the session.
        val title = cities.findViewById<android.widget.TextView>(R.id.tv_challenge_city_list_title)
        // 0/1: the group has one city and none is got.
        assertTrue(title.text.toString(), title.text.contains("0/1"))
        val result = resultOf(skip, 150)
        assertEquals(View.VISIBLE, result.themeButton.visibility)
        assertTrue(title.text.toString(), title.text.contains("1/1")) // the open city list is told
        val got = city.findViewById<android.widget.TextView>(R.id.tv_medal_description).text.toString()
        assertTrue(got, got.endsWith(city.getString(R.string.medal_got))) // and the open city detail
        val tab = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(2).requireView()
        // The tab's got count has risen to 1.
        assertEquals("1", tab.findViewById<android.widget.TextView>(R.id.countText).text.toString())
        // The upload is asynchronous, so the test waits for the server to list a medal, then
        // checks that c9 is the only one.
        Accounts.waitFor { uploadedMedals().isNotEmpty() }
        assertEquals(listOf("c9"), uploadedMedals())
    }

    /**
     * Asks the server for the signed-in user's medals with an empty JSON body; a null list counts
     * as none, and only the medal ids are kept.
     */
    private fun uploadedMedals() = Accounts.services.metalService.getSkipMedals(InputValidator.createJsonRequestBody("{}"))
        .blockingFirst().data.medals.orEmpty().map { it.medal_id }

    @Test
    fun aNewUserStartsTheGoldenRabbitAndItsStartIsSaved() {
        // A type-4 group; its card with view type 1008 opens the golden rabbit screen.
        val main = mainWith("rabbit.card@medal.example", 4, medal("r1", "golden_rabbit", 4))
        val rabbit = open(DynamicGoldenRabbitActivity::class.java, tapCard(main, 1008, "r1"))
        assertEquals(View.GONE, rabbit.findViewById<View>(R.id.ll_rabbit_progress).visibility) // not started, not "in progress"
        // Tapping the operate button of a challenge not yet started starts it.
        rabbit.findViewById<View>(R.id.tv_rabbit_operate).performClick()
        // The content of the user setting with that name, read back from the server, or an empty
        // string when the setting is absent.
        fun saved() = Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst()
            .data.app_set.orEmpty().firstOrNull { it.name == "CHALLENGE_GOLDEN_RABBIT_DATA_SETTING" }?.content.orEmpty()
        Accounts.waitFor { saved().contains("start_time") }
        // Dividing the millisecond clock by ten million keeps its leading digits: at
        // 1,700,000,123,456 it gives 170000. contains then matches any saved start_time that
        // begins with those digits, such as 1700000123000, because no closing digits are required.
        assertTrue(saved().contains("\"start_time\":" + (System.currentTimeMillis() / 10_000_000)))
    }
}
