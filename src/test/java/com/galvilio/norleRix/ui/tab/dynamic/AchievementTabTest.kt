/*
 * Opens MainActivity on its pager's index-2 page and checks the achievements tab against medal
 * groups and skip records added on BackendServer: the medal total, today's count and rank, the
 * challenge cards and the screens they open. Each test registers a fresh account and adds its
 * catalogue entries before openMain, and waits on the tab's texts because they fill in after the
 * page is shown. The expected medal total is read back from the backend's catalogue rather than
 * fixed, because entries added by other tests count too. Items are scrolled into the window before
 * a tap at their centre, so the tap lands where the screen lays them out.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.widget.dynamic.DynamicMedalListLayout
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The main screen's achievements tab on the medal catalogue and the records on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AchievementTabTest {
    @get:Rule val alone = StandAlone()

    /**
     * id and medal_id take the same value, and both picture urls are left empty.
     */
    private fun medal(id: String, key: String, type: Int) =
        """{"id":"$id","medal_id":"$id","code_key":"$key","type":$type,"highlighturl":"","normalurl":""}"""

    private fun openMain(): MainActivity {
        // Config is fetched before the activity is built.
        Accounts.fetchConfig()
        return Robolectric.buildActivity(MainActivity::class.java).setup().visible().get().also {
            // Index 2 is the achievements page; idling the main looper lets its fragment be
            // created and laid out before tabOf asks for its view.
            it.findViewById<NoScrollVp>(R.id.vp_main).currentItem = 2
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** Scrolls [view] into its window, as a finger's scroll would, to tap it where the screen lays it out. */
    private fun reveal(view: View) {
        // The rectangle is in the view's own coordinates; passing true asks for the scroll to
        // happen at once rather than animated.
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** "/" and the number of medals in the backend's catalogue (other tests add theirs). */
    private fun catalogueTotal() = "/" + Accounts.services.metalService.getSkipMedals(InputValidator.createJsonRequestBody("{}"))
        .blockingFirst().data.skip_medals.orEmpty().sumOf { it.medals.size }

    /**
     * Uses the same index as openMain; requireView throws if the fragment has no view, so call
     * this only after openMain.
     */
    private fun tabOf(main: MainActivity) =
        (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(2).requireView()

    /** The medal card -> the medal wall -> a city medal's detail, which shows the placeholder for a medal with no art. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theMedalCardOpensTheWallAndAMedalsDetail() {
        Accounts.register("medal.wall@medal.example", "P")
        BackendServer.get().addCatalogueEntry("skip_medals", """{"id":"g1","type":7,"code_key":"city","medals":[${medal("c1", "beijing", 7)}]}""")
        val main = openMain()
        val tab = tabOf(main)
        val total = catalogueTotal()
        // The tab loads its counts after it is shown, so the total text is polled until it
        // matches.
        Accounts.waitFor { tab.findViewById<TextView>(R.id.totalText).text.toString() == total }
        Accounts.tapCentre(tab.findViewById(R.id.v_achievement_medal))
        // nextStartedActivity hands over the intent that the tap recorded, and each intent is
        // returned only once.
        val wall = Robolectric.buildActivity(DynamicMedalActivity::class.java, shadowOf(main).nextStartedActivity).setup().visible().get()
        val cities = wall.findViewById<DynamicMedalListLayout>(R.id.v_dynamic_medal_list_challenge_city).findViewById<RecyclerView>(R.id.rv_medals)
        // Rows are bound only after layout, so the first holder is polled for.
        Accounts.waitFor { cities.findViewHolderForAdapterPosition(0) != null }
        val city = cities.findViewHolderForAdapterPosition(0)!!.itemView
        reveal(city)
        Accounts.tapCentre(city)
        val detail = Robolectric.buildActivity(DynamicMedalDetailActivity::class.java, shadowOf(wall).nextStartedActivity).setup().visible().get()
        // The detail screen is still open once it has been laid out.
        assertEquals(false, detail.isFinishing) // laid out without a failing cast
        assertEquals(View.VISIBLE, detail.findViewById<View>(R.id.v_status_gap).visibility)
        val icon = detail.findViewById<ImageView>(R.id.iv_medal_detail_icon)
        // The icon's drawable is set later than layout, so it is polled for.
        Accounts.waitFor { icon.drawable != null }
        assertTrue(icon.drawable != null && Accounts.shownWhole(icon))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theTabShowsTodaysRankTheMedalsAndTheChallengeCardsAndOpensTheirScreens() {
        Accounts.register("achievements@medal.example", "P")
        BackendServer.get().addCatalogueEntry("skip_medals", """{"id":"g1","type":7,"code_key":"city","medals":[${medal("c1", "beijing", 7)},${medal("c2", "xiamen", 7)}]}""")
        BackendServer.get().addCatalogueEntry("skip_medals", """{"id":"g2","type":3,"code_key":"master","medals":[${medal("m1", "master_1", 3)}]}""")
        // measured_time is the current time in seconds, so the record falls on today; 150 skips is
        // the count the tab must show.
        val record = mapOf("data_id" to "${SpHelper.getMsuid()}-1", "suid" to SpHelper.getMsuid(), "skip_count" to 150, "elapsed_time" to 150, "measured_time" to System.currentTimeMillis() / 1000)
        Accounts.services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to listOf(record)).toJson())).blockingFirst()
        // Joined both locally and on the server, so whichever the tab reads shows the rank.
        SpHelper.putString("is_join", "2") // joined the ranking
        Accounts.saveSetting("is_join", "2") // held by the server, as the settings screen saves it
        val main = openMain()
        val tab = tabOf(main)
        fun shown(id: Int) = tab.findViewById<TextView>(id).text.toString()
        val total = catalogueTotal()
        // Both the count and the total load on their own, so the wait needs both of them.
        Accounts.waitFor { shown(R.id.skipCountText) == "150" && shown(R.id.totalText) == total }
        assertEquals("150", shown(R.id.skipCountText))
        // today's place by count, as the ranking has it (other tests' users skip today too)
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.primaryRankLayout).visibility)
        // The expected rank is read from the ranking response the app keeps, not a fixed number.
        assertEquals(cache.ErrorReporter.getInstance().rankingResp!!.USER_SKIP_COUNT_DAILY!!.rank.toString(), shown(R.id.primaryRankText))
        assertEquals(total, shown(R.id.totalText))

        // the master challenge's card first, then the cities'; a card opens its challenge screen
        val cards = tab.findViewById<RecyclerView>(R.id.recyclerView)
        // The view types of the first two cards in adapter order.
        assertEquals(listOf(1009, 1007), (cards.adapter as DynamicChallengeAdapter1).data.map { it.getnViewType() }.take(2))
        // Position 1 is the second card.
        val citiesCard = cards.findViewHolderForAdapterPosition(1)!!.itemView
        reveal(citiesCard)
        Accounts.tapCentre(citiesCard) // the cities
        assertEquals(DynamicChallengeCityListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // performClick fires the listener without hit-testing, so this view is not scrolled into
        // view first.
        tab.findViewById<View>(R.id.v_achievement_ranking).performClick()
        assertEquals(DynamicRankingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tab.findViewById<View>(R.id.v_achievement_medal).performClick()
        val wall = Robolectric.buildActivity(DynamicMedalActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        // A new account has earned no medals, so the wall's count reads "0".
        assertEquals("0", wall.findViewById<TextView>(R.id.tv_dynamic_medal_num_got_value).text.toString())
    }
}
