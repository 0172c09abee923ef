package com.galvilio.norleRix.ui.tab.course

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.widget.SuperSwipeRefreshLayout
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.course.CourseResourceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The courses as a user reaches them, from the home tab's picker to a course's overview, its collection and an action's detail; CourseSkipTest goes on from the overview. */
@RunWith(RobolectricTestRunner::class)
class CourseFromHomeTest {
    @get:Rule val alone = StandAlone()

    private fun course(id: Int, key: String = "course_a$id") = """{"id":$id,"code_key":"class_$id","skip_video_courses":[{"id":$id,"code_key":"$key","time":60,"calorie":9,
        "skip_video_steps":[{"name":"warm_up","skip_time":30,"rest_time":0},{"name":"basic_jump","skip_time":60,"rest_time":0}]}]}"""

    private fun courseIds(list: RecyclerView) = (list.adapter as CourseListAdapter).data.mapNotNull { (it.data as? CourseInfo)?.id }

    private fun collectedOnBackend() = Accounts.services.userService.getUserSetting(InputValidator.createJsonRequestBody("")).blockingFirst()
        .data.app_set.orEmpty().firstOrNull { it.name == "COURSE_COLLECT_SETTING" }?.content

    /** Every row of [list] as the phone lays it out: no text carries its view's id as words, and its picture and dividers have a size. */
    private fun assertRowsDrawn(list: RecyclerView) = (0 until list.adapter!!.itemCount).forEach { at ->
        val shown = Accounts.views(Accounts.row(list, at)).filter { it.isShown && it.id != View.NO_ID }
        val names = shown.associateWith { it.resources.getResourceEntryName(it.id) }
        shown.filterIsInstance<TextView>().forEach { assertFalse(it.text.toString(), it.text.toString().equals(names[it]!!.replace('_', ' '), true)) }
        names.filterValues { it == "iv_course_pic" || it.startsWith("v_") }.keys.forEach { assertTrue(names[it], it.height > 0 && it.width > 0) }
    }

    /** On a phone, from the home tab's course tile: rows, tabs and action rows are tapped at their centres. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theHomeCourseTileListsTheBackendCoursesAndOpensOneAfterARefresh() {
        Accounts.register("course.home@example.com", "Rope-pass1")
        BackendServer.get().addCatalogueEntry("skip_video_classes", course(811))
        Accounts.fetchConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        // the main screen fetches the course classes as it opens
        Accounts.waitFor { SpHelper.getCourseResult()?.skip_video_classes?.any { it.id == 811 } == true }
        val courses = Robolectric.buildActivity(CourseListActivity::class.java, Ropes.pickOnHome(main.get(), 4)).setup().visible()
        val list = courses.get().findViewById<RecyclerView>(R.id.rcy_course)
        assertEquals(811, courseIds(list).last())
        assertRowsDrawn(list)

        // a course added on the backend shows after a pull, which the main screen fetches
        BackendServer.get().addCatalogueEntry("skip_video_classes", course(812, "morning_jump"))
        val swipe = courses.get().findViewById<SuperSwipeRefreshLayout>(R.id.swp_course)
        swipe.isRefreshing = true
        SuperSwipeRefreshLayout::class.java.getDeclaredField("pullListener").apply { isAccessible = true }
            .let { (it.get(swipe) as SuperSwipeRefreshLayout.OnPullRefreshListener).onRefresh() }
        Accounts.waitFor { !swipe.isRefreshing }
        assertFalse(swipe.isRefreshing)
        val at = (list.adapter as CourseListAdapter).data.indexOfFirst { (it.data as? CourseInfo)?.id == 812 }
        list.scrollToPosition(at); Ropes.idle(1)
        Accounts.tapCentre(list.findViewHolderForAdapterPosition(at)!!.itemView.findViewById(R.id.rl_course_root))
        val opened = shadowOf(courses.get()).nextStartedActivity
        assertEquals(CourseDetailActivity::class.java.name, opened.component!!.className)
        assertEquals(812, (opened.getSerializableExtra("INTENT_VALUE_COURSE") as CourseInfo).id)

        // The overview names the course; it collects it, and the list's collected tab shows it
        val overview = Robolectric.buildActivity(CourseDetailActivity::class.java, opened).setup().visible().get()
        // A course with no picture shows the cover's placeholder; Start and collect are 48dp at least
        overview.findViewById<View>(R.id.iv_pic).let { assertTrue(Accounts.shownWhole(it) && it.background != null) }
        listOf(R.id.tv_start_training, R.id.iv_collect).map { overview.findViewById<View>(it) }.forEach { assertTrue(it.width >= 96 && it.height >= 96) }
        assertEquals(CourseResourceManager.getInstance().getDescription("morning_jump"), overview.findViewById<TextView>(R.id.tv_course_name).text.toString())
        val header = courses.get().findViewById<View>(R.id.v_header)
        Accounts.tapCentre(header.findViewById(R.id.item_2))
        assertEquals(View.VISIBLE, courses.get().findViewById<View>(R.id.rl_collect_empty).visibility) // nothing collected yet
        Ropes.idle(1) // qmui's click guard
        Accounts.tapCentre(overview.findViewById(R.id.iv_collect))
        assertEquals(listOf(812), courseIds(list))
        assertEquals(View.GONE, courses.get().findViewById<View>(R.id.rl_collect_empty).visibility)
        Accounts.waitFor { collectedOnBackend() == "[812]" }
        assertEquals("[812]", collectedOnBackend())
        header.findViewById<View>(R.id.item_1).performClick() // the classes: no empty text there
        assertEquals(View.GONE, courses.get().findViewById<View>(R.id.rl_collect_empty).visibility)

        // The overview's second action opens its detail at its index
        val actions = overview.findViewById<RecyclerView>(R.id.rcy_course_action)
        assertRowsDrawn(actions)
        Accounts.tapCentre(actions.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.rl_course))
        val action = shadowOf(overview).nextStartedActivity
        assertEquals(CourseActionDetailActivity::class.java.name, action.component!!.className)
        assertEquals(1, action.getIntExtra("value", -1))
        Robolectric.buildActivity(CourseActionDetailActivity::class.java, action).setup()
    }

    /** In simplified Chinese the FAQ category rows follow the classes; bound on recycled course rows, they show no course line, the courses theirs. */
    @Test
    @Config(qualifiers = "zh-rCN-w360dp-h640dp-xhdpi")
    fun theChineseCategoryRowsShowNoCourseLine() {
        Accounts.register("course.zh@example.com", "Rope-pass1")
        BackendServer.get().addCatalogueEntry("skip_video_classes", """{"id":813,"code_key":"class_813","skip_video_courses":[${(1..6).joinToString { """{"id":${820 + it},"code_key":"course_$it","time":60,"calorie":9,"level":"level_1"}""" }}]}""")
        Accounts.fetchConfig()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        Accounts.waitFor { SpHelper.getCourseResult()?.skip_video_classes?.any { it.id == 813 } == true }
        val courses = Robolectric.buildActivity(CourseListActivity::class.java, Ropes.pickOnHome(main.get(), 4)).setup().visible()
        val list = courses.get().findViewById<RecyclerView>(R.id.rcy_course)
        val rows = (list.adapter as CourseListAdapter).data
        assertEquals(listOf("heshichangdu", "xiaoxuetiaosheng"), rows.filter { it.isOther && it.itemType == 802 }.map { it.strOtherType }.subList(1, 3))
        for (at in rows.indices.filter { rows[it].itemType == 802 }) {
            val lines = Accounts.views(Accounts.row(list, at)).filter { it.isShown && it is TextView && it.text.contains(" | ") }
            assertEquals("row $at", if (rows[at].isOther) 0 else 1, lines.size)
        }
    }
}
