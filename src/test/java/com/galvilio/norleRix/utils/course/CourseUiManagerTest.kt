package com.galvilio.norleRix.utils.course

import com.galvilio.norleRix.entity.course.CourseActionInfo
import com.galvilio.norleRix.entity.course.CourseInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The share of a course's skip time the user played, shown as "n%" on the course record's detail. */
@RunWith(RobolectricTestRunner::class)
class CourseUiManagerTest {

    @Test
    fun twentyNineSecondsPlayedOfAHundredShowTwentyNinePercent() {
        val course = CourseInfo().apply { skip_video_steps = mutableListOf(CourseActionInfo().apply { skip_time = 100; play_time = 29 }) }
        assertEquals(29, CourseUiManager.getInstance().getPlayPercent(course))
    }
}
