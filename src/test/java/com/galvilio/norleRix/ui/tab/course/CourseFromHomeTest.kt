package com.galvilio.norleRix.ui.tab.course

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.SimpleViewPagerAdapter
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.ui.widget.SuperSwipeRefreshLayout
import com.galvilio.norleRix.ui.widget.skip_mode.ICMSkipModeSelectLayout
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.StringResUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** A8.1: the courses as a user reaches them, from the home tab's picker to a course's overview; CourseSkipTest goes on from the overview. */
@RunWith(RobolectricTestRunner::class)
class CourseFromHomeTest {
    private fun course(id: Int) = """{"id":$id,"code_key":"class_$id","skip_video_courses":[{"id":$id,"code_key":"course_a$id","time":60,"calorie":9,
        "skip_video_steps":[{"name":"basic_jump","skip_time":60,"rest_time":0}]}]}"""

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun leave() = screens.reversed().forEach { it.pause().stop().destroy() }

    private fun courseIds(list: RecyclerView) = (list.adapter as CourseListAdapter).data.mapNotNull { (it.data as? CourseInfo)?.id }

    @Test
    fun theHomeCourseTileListsTheBackendCoursesAndOpensOneAfterARefresh() {
        Accounts.register("course.home@example.com", "Rope-pass1")
        BackendServer.get().addCatalogueEntry("skip_video_classes", course(811))
        Accounts.fetchConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { screens += it }
        // the main screen fetches the course classes as it opens
        Accounts.waitFor { SpHelper.getCourseResult()?.skip_video_classes?.any { it.id == 811 } == true }
        val home = (main.get().findViewById<NoScrollVp>(R.id.vp_main).adapter as SimpleViewPagerAdapter).getItem(0)
        val picker = home.requireView().findViewById<ICMSkipModeSelectLayout>(R.id.v_measure_skip_mode).also { it.expand() }
        val grid = picker.findViewById<RecyclerView>(R.id.rv_skip_mode)
        grid.measure(0, 0); grid.layout(0, 0, 1080, 1920)
        val label = StringResUtils.getTranslatedString(picker.stringResIds[4] as Int)
        (0 until grid.childCount).map { grid.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.tv_skip_mode_name).text.toString() == label }.performClick()
        val courses = Robolectric.buildActivity(CourseListActivity::class.java, shadowOf(main.get()).nextStartedActivity).setup().also { screens += it }
        val list = courses.get().findViewById<RecyclerView>(R.id.rcy_course)
        assertEquals(811, courseIds(list).last())

        // a course added on the backend shows after a pull, which the main screen fetches
        BackendServer.get().addCatalogueEntry("skip_video_classes", course(812))
        val swipe = courses.get().findViewById<SuperSwipeRefreshLayout>(R.id.swp_course)
        swipe.isRefreshing = true
        SuperSwipeRefreshLayout::class.java.getDeclaredField("pullListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SuperSwipeRefreshLayout.OnPullRefreshListener).onRefresh() }
        Accounts.waitFor { !swipe.isRefreshing }
        assertFalse(swipe.isRefreshing)
        val at = (list.adapter as CourseListAdapter).data.indexOfFirst { (it.data as? CourseInfo)?.id == 812 }
        list.scrollToPosition(at); list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById<View>(R.id.rl_course_root).performClick()
        val opened = shadowOf(courses.get()).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(812, (opened.getSerializableExtra("INTENT_VALUE_COURSE") as CourseInfo).id)
    }
}
