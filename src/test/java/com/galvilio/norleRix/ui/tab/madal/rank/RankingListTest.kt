/*
 * Uploads one skip record for each of two freshly registered users, then mounts the ranking
 * fragment on a bare activity and checks its list and header. Records from other tests share the
 * backend, so the list is filtered to this test's nicknames. The second user, still signed in,
 * must head the list and fill the header with its own score.
 */
package com.galvilio.norleRix.ui.tab.madal.rank

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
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

/** The older ranking page: today's list by count from the backend's skip records, the user's own place above it. */
@RunWith(RobolectricTestRunner::class)
class RankingListTest {
    @get:Rule val alone = StandAlone()

    private fun upload(count: Int) {
        // One record per call, with data_id built from the signed-in msuid. elapsed_time is half
        // the count (30 gives 15), and measured_time is now in seconds, so the record counts for
        // today.
        val record = mapOf("data_id" to "${SpHelper.getMsuid()}-1", "suid" to SpHelper.getMsuid(), "skip_count" to count,
            "elapsed_time" to count / 2, "measured_time" to System.currentTimeMillis() / 1000)
        Accounts.services.userService.uploadSkipData(InputValidator.createJsonRequestBody(mapOf("datas" to listOf(record)).toJson())).blockingFirst()
    }

    // Small counts, so the other ranking tests' users keep their places on the shared backend.
    @Test
    fun todaysRankingListsTheSkippersAndTheUsersPlace() {
        Accounts.register("older-rank-a@medal.example", "P")
        // Each upload follows its own register, so 20 goes to the first user and 30 to the second.
        upload(20)
        Accounts.register("older-rank-b@medal.example", "P")
        upload(30)
        SpHelper.putString("is_join", "2")

        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = RankingFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rcy_ranking)
        val adapter = list.adapter as RankingAdapter
        Accounts.waitFor { adapter.data.size >= 2 }
        assertEquals(listOf("older-rank-b" to 30, "older-rank-a" to 20),
            adapter.data.filter { it.nickname.startsWith("older-rank-") }.map { it.nickname to it.score })
        assertEquals(1, adapter.headerLayoutCount) // the user's own place
        assertEquals("30", adapter.headerLayout.findViewById<TextView>(R.id.user_score).text.toString())
        controller.pause().stop().destroy()
    }
}
