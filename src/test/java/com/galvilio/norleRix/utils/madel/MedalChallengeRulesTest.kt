package com.galvilio.norleRix.utils.madel

import com.galvilio.norleRix.entity.room.MetalCondition
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomSkip
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What decides a medal challenge run (the result dialog and the medal's stars rest on it). */
@RunWith(RobolectricTestRunner::class)
class MedalChallengeRulesTest {
    private val medals = MedalManager.getInstance()

    private fun metal(time: Int, count: Int) = RoomMetal().apply {
        conditions = mutableListOf(MetalCondition().apply { limit_time = time; limit_count = count })
    }

    private fun run(seconds: Int, count: Int) = RoomSkip().apply { elapsed_time = seconds; skip_count = count }

    @Test
    fun aRunPassesByTheFirstConditionsShape() {
        // count within the time
        assertEquals(listOf(true, false, false),
            listOf(run(30, 100), run(31, 100), run(20, 99)).map { medals.checkChallenge(it, metal(30, 100)) })
        // count only; time only needs the whole time and at least one skip
        assertEquals(listOf(true, false), listOf(run(500, 50), run(5, 49)).map { medals.checkChallenge(it, metal(0, 50)) })
        assertEquals(listOf(true, false, false),
            listOf(run(60, 1), run(59, 200), run(60, 0)).map { medals.checkChallenge(it, metal(60, 0)) })
        assertEquals(false, medals.checkChallenge(run(60, 100), metal(0, 0)))
    }

    @Test
    fun theFasterTheRunTheMoreStars() {
        assertEquals(listOf(3, 2, 1, 0), listOf(70, 80, 90, 91).map { medals.getStarLevel(metal(100, 300), it) })
        assertEquals(0, medals.getStarLevel(metal(0, 0), 1))
    }
}
