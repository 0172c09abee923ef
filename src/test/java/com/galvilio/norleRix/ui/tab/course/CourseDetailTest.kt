package com.galvilio.norleRix.ui.tab.course

import android.content.Intent
import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.course.CourseActionInfo
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.ui.Accounts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The course overview lists the course's actions, and an action opens its detail at its index. */
@RunWith(RobolectricTestRunner::class)
class CourseDetailTest {
    @Test
    fun anActionOfTheCourseOpensItsDetailAtItsIndex() {
        Accounts.connect()
        val course = CourseInfo().apply {
            code_key = "course_basic"
            skip_video_steps = listOf("warm_up", "basic_jump", "cool_down").map { key -> CourseActionInfo().apply { name = key; skip_time = 30 } }
        }
        val screen = Accounts.opened(CourseDetailActivity::class.java) { host ->
            CourseDetailActivity.start(host, Intent(host, CourseDetailActivity::class.java).putExtra("INTENT_VALUE_COURSE", course))
        }
        val list = screen.findViewById<RecyclerView>(R.id.rcy_course_action)
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(3, list.adapter!!.itemCount)

        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<android.view.View>(R.id.rl_course).performClick()
        val opened = shadowOf(screen).nextStartedActivity
        assertEquals(CourseActionDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(1, opened.getIntExtra("value", -1))
        assertEquals(listOf("warm_up", "basic_jump", "cool_down"),
            (opened.getSerializableExtra("INTENT_VALUE_COURSE") as CourseInfo).skip_video_steps.map { it.name })
        Robolectric.buildActivity(CourseActionDetailActivity::class.java, opened).setup()
    }
}
