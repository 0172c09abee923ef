/*
 * Opens the ranking from the achievements tab's ranking card and checks the signed-in user's row
 * by skip count, by time, and after the user leaves the ranking. Two users each upload one record,
 * and the second is the one shown. is_join is set both locally and on the server before config is
 * fetched and MainActivity is built. The ranking screen is built from the intent the card started;
 * its period button and an EventBus message then change what the row shows.
 */
package com.galvilio.norleRix.ui.tab.dynamic

import android.view.View
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The ranking screen as the achievements tab's ranking card opens it, by count and by time. */
@RunWith(RobolectricTestRunner::class)
class RankingFromTabTest {
    @get:Rule val alone = StandAlone()

    /**
     * One record measured now for the signed-in user; data_id joins the user id and the count, and
     * seconds is the session's elapsed time.
     */
    private fun upload(count: Int, seconds: Int) {
        val record = mapOf("data_id" to "${SpHelper.getMsuid()}-$count", "suid" to SpHelper.getMsuid(), "skip_count" to count, "elapsed_time" to seconds, "measured_time" to System.currentTimeMillis() / 1000)
        // blockingFirst waits for the server, so the record exists before the next user registers.
        Accounts.services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to listOf(record)).toJson())).blockingFirst()
    }

    @Test
    fun theRankingCardOpensTheRankingWhereTheUsersRowShowsByCountAndByTime() {
        Accounts.register("ranking-other@medal.example", "P")
        // The other user: 150 skips in 60 seconds.
        upload(150, 60)
        Accounts.register("ranking-me@medal.example", "P")
        // The shown user: 100 skips in 3000 seconds, so fewer skips but more time.
        upload(100, 3000)
        SpHelper.putString("is_join", "2")
        Accounts.saveSetting("is_join", "2") // held by the server, as the settings screen saves it
        Accounts.fetchConfig()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val tab = (main.findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(2).requireView()
        tab.findViewById<View>(R.id.v_achievement_ranking).performClick()
        // The screen is built from the intent the tab's card started.
        val ranking = Robolectric.buildActivity(DynamicRankingActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        fun shown(id: Int) = ranking.findViewById<TextView>(id).text.toString()
        Accounts.waitFor { shown(R.id.tv_ranking_user_value) == "100" }
        // By count 150 beats 100, so the user is not first.
        assertTrue(shown(R.id.tv_ranking_user_num).toInt() >= 2) // the other user skipped more

        // by time the user is first, with 50 minutes
        ranking.findViewById<View>(R.id.week_rl).performClick()
        assertEquals(View.VISIBLE, ranking.findViewById<View>(R.id.ll_ranking_user).visibility)
        assertEquals("1", shown(R.id.tv_ranking_user_num))
        assertEquals(View.VISIBLE, ranking.findViewById<View>(R.id.tv_ranking_user_unit).visibility)
        // 3000 seconds is 50 minutes against the other user's 1 minute, and the unit label is
        // shown alongside.
        assertEquals("50", shown(R.id.tv_ranking_user_value))

        // left the ranking: the own row goes
        SpHelper.putString("is_join", "1")
        // is_join is set to "1" and then event 52 is posted, after which the user's row is hidden.
        EventBus.getDefault().post(MessageEvent(52, -1))
        assertEquals(View.GONE, ranking.findViewById<View>(R.id.ll_ranking_user).visibility)
    }
}
