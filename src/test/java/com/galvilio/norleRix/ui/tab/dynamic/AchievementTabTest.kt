package com.galvilio.norleRix.ui.tab.dynamic

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A10.1: the main screen's achievements tab on the medal catalogue and the records on the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AchievementTabTest {
    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun leave() = screens.reversed().forEach { it.pause().stop().destroy() }

    private fun medal(id: String, key: String, type: Int) =
        """{"id":"$id","medal_id":"$id","code_key":"$key","type":$type,"highlighturl":"","normalurl":""}"""

    @Test
    fun theTabShowsTodaysRankTheMedalsAndTheChallengeCardsAndOpensTheirScreens() {
        Accounts.register("achievements@medal.example", "P")
        BackendServer.get().addCatalogueEntry("skip_medals", """{"id":"g1","type":7,"code_key":"city","medals":[${medal("c1", "beijing", 7)},${medal("c2", "xiamen", 7)}]}""")
        BackendServer.get().addCatalogueEntry("skip_medals", """{"id":"g2","type":3,"code_key":"master","medals":[${medal("m1", "master_1", 3)}]}""")
        val record = mapOf("data_id" to "${SpHelper.getMsuid()}-1", "suid" to SpHelper.getMsuid(), "skip_count" to 321, "elapsed_time" to 150, "measured_time" to System.currentTimeMillis() / 1000)
        Accounts.services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to listOf(record)).toJson())).blockingFirst()
        SpHelper.putString("is_join", "2") // joined the ranking
        Accounts.fetchConfig()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }.get()
        val pager = main.findViewById<NoScrollVp>(R.id.vp_main)
        pager.currentItem = 2
        val tab = (pager.adapter as SimpleViewPagerAdapter).getItem(2).requireView()
        fun shown(id: Int) = tab.findViewById<TextView>(id).text.toString()
        Accounts.waitFor { shown(R.id.skipCountText) == "321" && shown(R.id.totalText) == "/3" }
        assertEquals("321", shown(R.id.skipCountText))
        assertEquals("1", shown(R.id.primaryRankText))
        assertEquals("/3", shown(R.id.totalText))

        // the master challenge's card first, then the cities'; a card opens its challenge screen
        val cards = tab.findViewById<RecyclerView>(R.id.recyclerView)
        cards.measure(0, 0); cards.layout(0, 0, 1080, 1920)
        assertEquals(2, cards.adapter!!.itemCount)
        cards.findViewHolderForAdapterPosition(1)!!.itemView.performClick() // the cities
        assertEquals(DynamicChallengeCityListActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tab.findViewById<View>(R.id.v_achievement_ranking).performClick()
        assertEquals(DynamicRankingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        tab.findViewById<View>(R.id.v_achievement_medal).performClick()
        val wall = Robolectric.buildActivity(DynamicMedalActivity::class.java, shadowOf(main).nextStartedActivity).setup().also { screens += it }.get()
        assertEquals("0", wall.findViewById<TextView>(R.id.tv_dynamic_medal_num_got_value).text.toString())
    }
}
