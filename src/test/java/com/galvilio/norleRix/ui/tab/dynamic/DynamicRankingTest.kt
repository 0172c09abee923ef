/*
 * Registers fresh users, uploads their skip records to the server, and reads the signed-in user's
 * place and value as the ranking fragment or screen shows them for each period. upload sends all
 * the given records in one request for whoever registered last, so each register must come before
 * that user's upload. Each test sets is_join to "2" before opening the ranking, and waitFor covers
 * the asynchronous load before anything is asserted.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue

/** The medal tab's ranking page: per period lists from the backend stand-in's skip records. */
@RunWith(RobolectricTestRunner::class)
class DynamicRankingTest {
    @get:Rule val alone = StandAlone()

    /**
     * Each pair is a skip count and a measured time in epoch seconds. data_id joins the user id
     * and the record's index, so records in one call never share an id, and every record lasts 60
     * seconds.
     */
    private fun upload(vararg records: Pair<Int, Long>) {
        val datas = records.mapIndexed { i, (count, time) ->
            mapOf("data_id" to "${SpHelper.getMsuid()}-$i", "suid" to SpHelper.getMsuid(), "skip_count" to count, "elapsed_time" to 60, "measured_time" to time)
        }
        // blockingFirst holds the test until the server answers, so the records exist before the
        // ranking loads.
        Accounts.services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to datas).toJson())).blockingFirst()
    }

    @Test
    fun todaysAndTheTotalRankingShowTheUsersPlace() {
        val now = System.currentTimeMillis() / 1000
        Accounts.register("ranking-a@medal.example", "P")
        // 120 skips today and 500,000 from 400 days ago: only the 120 counts for today, while both
        // count in the total.
        upload(120 to now, 500_000 to now - 400L * 24 * 3600)
        Accounts.register("ranking-b@medal.example", "P")
        upload(100_000 to now) // more than any other test's user skips today
        SpHelper.putString("is_join", "2")

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = DynamicRankingFragment()
        // commitNow attaches the fragment at once, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        fun shown(id: Int) = page.requireView().findViewById<TextView>(id).text.toString()
        // The value shown is the signed-in second user's 100,000 for today.
        Accounts.waitFor { shown(R.id.tv_ranking_user_value) == "100000" }
        // Today the second user's 100,000 beats the first user's 120.
        assertEquals("1", shown(R.id.tv_ranking_user_num))

        // the total: the other user's older record puts them first
        page.requireView().findViewById<android.view.View>(R.id.rl_day).performClick()
        // In the total the first user has 500,120 against 100,000, so the signed-in user drops to
        // place 2 with the same value.
        assertEquals("2", shown(R.id.tv_ranking_user_num))
        assertEquals("100000", shown(R.id.tv_ranking_user_value))
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theRankingScreensRowsAreLightOnItsDarkPage() {
        val now = System.currentTimeMillis() / 1000
        (1..5).forEach { Accounts.register("ranking-row$it@medal.example", "P"); upload(50_000 + it to now) }
        SpHelper.putString("is_join", "2")

        // Accounts.opened runs start and returns the screen it opens.
        val screen = Accounts.opened(DynamicRankingActivity::class.java) { DynamicRankingActivity.start(it) }
        val rows = screen.findViewById<RecyclerView>(R.id.rcy_ranking)
        // Waits until at least one row is bound.
        Accounts.waitFor { rows.findViewById<TextView>(R.id.tv_ranking_nickname) != null }
        for (id in listOf(R.id.tv_ranking_order, R.id.tv_ranking_nickname, R.id.tv_ranking_score))
            // findViewById on the list returns the first row's view; a luminance above 0.8 out of
            // 1 means near-white text.
            assertTrue(Color.luminance(rows.findViewById<TextView>(id).currentTextColor) > 0.8f)
    }

    @Test
    fun theRankingScreenShowsTheUsersDayAndOpensAgainOnTheKeptRanking() {
        Accounts.register("ranking-c@medal.example", "P")
        upload(50 to System.currentTimeMillis() / 1000)
        SpHelper.putString("is_join", "2")

        val screen = Accounts.opened(DynamicRankingActivity::class.java) { DynamicRankingActivity.start(it) }
        fun shown(on: Activity) = on.findViewById<TextView>(R.id.tv_ranking_user_value).text.toString()
        Accounts.waitFor { shown(screen) == "50" }

        // opened again, it shows the ranking it kept before the new one answers
        assertEquals("50", shown(Robolectric.buildActivity(DynamicRankingActivity::class.java).create().get()))
    }
}
