/*
 * Mounts the achievement fragment on a bare activity over four stored medals: two achievements and
 * two challenges. It then posts a progress event on the EventBus and checks which achievement is
 * marked got, and that the progress is written into the application's setting. Finally the
 * header's button must start the challenge screen with the challenge medals in sort order.
 */
package com.galvilio.norleRix.ui.tab.madal.achievement

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.MedalProcess
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.tab.madal.challenge.ChallengeActivity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The older medal wall: the stored achievements, marked as the progress meets their first condition; its button opens the challenge list. */
@RunWith(RobolectricTestRunner::class)
class AchievementWallTest {
    @get:Rule val alone = StandAlone()

    private fun medal(id: String, type: Int, sort: Int = 0, days: Int = 0, count: Int = 0) = RoomMetal().apply {
        this.id = id; medal_id = id; this.type = type; this.sort = sort; code_key = "total_finish_item1"; highlighturl = ""; normalurl = ""
        // limit_time is in seconds, so days = 2 gives 2 * 24 * 60 * 60 = 172800; limit_count is
        // the number of skips needed.
        conditions = mutableListOf(MetalCondition().apply { limit_time = days * 24 * 60 * 60; limit_count = count })
    }

    @Test
    fun progressMarksTheMedalsItMeetsAndTheButtonOpensTheChallenges() {
        Accounts.register("older-wall@medal.example", "P")
        // The two type-3 medals go in out of sort order, c2 (sort 1) before c1 (sort 0), so the
        // order checked at the end shows they were sorted.
        Accounts.db.metalDao().insertList(listOf(medal("a1", 1, days = 2), medal("a2", 2, count = 100), medal("c2", 3, sort = 1), medal("c1", 3, sort = 0)))
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val host = controller.get()
        val wall = AchievementFragment()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, wall).commitNow()
        // Only the two achievements are expected in the list, not the type-3 challenges.
        Accounts.waitFor { wall.mutableListMetals.size == 2 }
        assertEquals(3, wall.mAdapter.itemCount) // the header and the two achievements

        // Two days and 50 skips meet a1 (two days) but not a2 (100 skips).
        EventBus.getDefault().post(MessageEvent(51, MedalProcess().apply { day = 2; count = 50 }))
        // Checked straight after the post with no wait, so the marking is expected to happen
        // during the post itself.
        assertEquals(setOf("a1"), wall.mAdapter.hashMapMedalGot.keys)
        assertTrue(BaseApplication.instance.roomSetting!!.content.contains("a1"))

        wall.headerView!!.findViewById<View>(R.id.btn_to_challenge).performClick()
        val challenges = shadowOf(host).nextStartedActivity
        assertEquals(ChallengeActivity::class.java.name, challenges.component!!.className)
        assertEquals(listOf("c1", "c2"), challenges.getParcelableArrayListExtra<RoomMetal>("challenge")!!.map { it.id })
        // Runs the host through pause, stop and destroy, so the fragment is torn down with it.
        controller.pause().stop().destroy()
    }
}
