package com.galvilio.norleRix.ui.tab.course

import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.content.res.Resources
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.SeekBarDialog
import app.device.listener.SkipDeviceManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.course.CourseInfo
import com.galvilio.norleRix.entity.room.RoomBind
import app.api.SchedulerProvider
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.share.detail_video.DetailVideoActivity
import com.galvilio.norleRix.ui.tab.ContainerRemoteDataSource
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.course.CourseFileManager
import com.galvilio.norleRix.utils.course.CourseResourceManager
import device.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.Base64
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Courses from the backend (CourseFromHomeTest reaches the overview from the home tab): the overview's start fetches the course's videos and follows the course on a rope until it ends. */
@RunWith(RobolectricTestRunner::class)
class CourseSkipTest {
    @get:Rule val alone = StandAlone()

    private val mac = "C8:00:00:00:08:04"

    @Test
    fun aCourseFollowedOnTheRopeIsStoredWhenItEndsAndItsDetailOpens() {
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$mac,Rope,Skip,Default,120")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        val course = coursesFromBackend("course.a84@example.com", 84)
        val bind = RoomBind().apply { uid = SpHelper.getUid2(); device_id = "rope-a84"; this.mac = this@CourseSkipTest.mac; name = "Rope" }
        Accounts.db.bindDao().insert(bind)
        SpHelper.setDeviceActive(bind)
        val devices = SkipDeviceManager.getInstance()
        devices.initSDK(RuntimeEnvironment.getApplication())
        idle(1)
        devices.addActiveDevices(listOf(mac))
        idle(2)

        val screen = startedFromOverview(course)
        // the counters, the action's name, the round and the time take room beside the ring
        for (id in listOf(R.id.view_skip_view, R.id.tv_skip_action_name, R.id.tv_skip_round_num, R.id.tv_skip_time)) {
            assertTrue(screen.findViewById<View>(id).height > 0)
        }

        // The course's clock runs in real time: after its 2 s, 1 s rest and 1 s the rope is stopped, and its last record is uploaded.
        var detail: Intent? = null
        repeat(150) {
            if (detail != null) return@repeat
            idle(1)
            detail = generateSequence { shadowOf(screen).nextStartedActivity }
                .firstOrNull { it.component!!.className == DetailVideoActivity::class.java.name }
        }
        assertNotNull(detail)
        val skip = Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac).single()
        assertEquals(4, skip.mode)
        assertTrue(skip.skip_count > 0)
        assertEquals(1, SpHelper.getTrainNumber("course_a84"))
    }

    @Test
    fun aCourseLeftAtOnceWithoutJumpsClosesWithoutARecord() {
        val screen = startedFromOverview(coursesFromBackend("course.a84b@example.com", 85))
        Thread.sleep(300)
        idle(0)
        screen.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.actionButtonText).performClick()
        assertTrue(screen.isFinishing)
        assertNull(shadowOf(screen).nextStartedActivity)
        assertEquals(0, SpHelper.getTrainNumber("course_a85"))
    }

    /** On a phone the course screen's back, FAQ and volume and the player's previous, play, next and lock are 48dp targets; the volume dialog's sliders span its panel, a drag moves the course's volume and a tap at its close button's centre closes it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun theVolumeDialogsSliderMovesTheVolumeAndTheDialogCloses() {
        val screen = startedFromOverview(coursesFromBackend("course.volume@example.com", 87))
        idle(1)
        Accounts.tapCentre(screen.findViewById(R.id.rl_click)) // shows the controls
        val target = (48 * Resources.getSystem().displayMetrics.density).toInt() // 48dp of the phone (the screen sizes its own layout to a 700dp width)
        for (id in listOf(R.id.back, R.id.iv_course_faq, R.id.iv_course_volume, R.id.iv_course_skip_progress_previous, R.id.iv_course_skip_progress_play, R.id.iv_course_skip_progress_next, R.id.iv_course_lock_control)) {
            val control = screen.findViewById<View>(id)
            assertTrue("${control.width}x${control.height}", Accounts.shownWhole(control) && control.width >= target && control.height >= target)
        }
        Accounts.tapCentre(screen.findViewById(R.id.iv_course_volume))
        val volume = ShadowDialog.getLatestDialog() as SeekBarDialog
        val panel = Rect().also { volume.rootLayout.getGlobalVisibleRect(it) }
        for (slider in listOf(volume.firstSeekBar, volume.secondSeekBar)) {
            val at = Rect().also { slider.getGlobalVisibleRect(it) }
            assertTrue("$at in $panel", panel.contains(at) && at.width() > panel.width() * 0.8)
        }
        // a finger drags the first slider from its start to three quarters along
        val slider = volume.firstSeekBar
        val at = IntArray(2).also { slider.getLocationInWindow(it) }
        val y = at[1] + slider.height / 2f
        val time = SystemClock.uptimeMillis()
        for ((action, x) in listOf(MotionEvent.ACTION_DOWN to 0.05f, MotionEvent.ACTION_MOVE to 0.4f, MotionEvent.ACTION_MOVE to 0.75f, MotionEvent.ACTION_UP to 0.75f)) {
            MotionEvent.obtain(time, time, action, at[0] + slider.width * x, y, 0).also { slider.rootView.dispatchTouchEvent(it) }.recycle()
        }
        assertTrue("${slider.progress}", slider.progress in 60..90)
        assertEquals(slider.progress, SpHelper.getInt("SP_COURSE_SKIP_VOLUME_BC" + SpHelper.getLanguage()))
        Accounts.tapCentre(volume.closeButton)
        assertFalse(volume.isShowing)
    }

    @Test
    fun aCourseWhoseVideosFailToDownloadDoesNotStart() {
        // the warm-up's archive (sort 2) is no zip: it is fetched, but nothing unpacks from it
        BackendServer.get().addCatalogueEntry("skip_video_files", """{"id":2,"version":1,"sort":2,"file":"warm_up.zip","base64":"bm8gemlw"}""")
        val course = coursesFromBackend("course.a82@example.com", 86, "skip_warm_up")
        val overview = Accounts.opened(CourseDetailActivity::class.java) { host ->
            CourseDetailActivity.start(host, Intent(host, CourseDetailActivity::class.java).putExtra("INTENT_VALUE_COURSE", course))
        }
        idle(1)
        val start = overview.findViewById<View>(R.id.tv_start_training)
        start.performClick()
        assertFalse(start.isEnabled)
        Accounts.waitFor { start.isEnabled }
        assertEquals(overview.getString(R.string.course_download_failed), Accounts.lastToast())
        assertNull(shadowOf(overview).nextStartedActivity)
    }

    /** On a phone a course's action row opens its detail with the picture (and its shadow) over the player, the step counter and the action's description on one screen beside the arrows. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun anActionsDetailShowsItsCounterAndDescription() {
        val course = coursesFromBackend("course.a83@example.com", 87)
        val overview = Accounts.opened(CourseDetailActivity::class.java) { host ->
            CourseDetailActivity.start(host, Intent(host, CourseDetailActivity::class.java).putExtra("INTENT_VALUE_COURSE", course))
        }
        val actions = overview.findViewById<RecyclerView>(R.id.rcy_course_action)
        Accounts.tapCentre(actions.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.rl_course))
        val detail = Robolectric.buildActivity(CourseActionDetailActivity::class.java, shadowOf(overview).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        for (id in listOf(R.id.iv_pic, R.id.iv_pic_shadow, R.id.se_player_view, R.id.tv_action_num, R.id.tv_course_action_content)) {
            assertTrue(detail.resources.getResourceEntryName(id), Accounts.shownWhole(detail.findViewById(id)))
        }
        // the first action's video plays in the picture's place
        Accounts.tapCentre(detail.findViewById(R.id.iv_action_left))
        assertEquals("1/2", detail.findViewById<TextView>(R.id.tv_action_num).text.toString())
        for (id in listOf(R.id.se_player_view, R.id.tv_action_num, R.id.tv_course_action_content)) {
            assertTrue(detail.resources.getResourceEntryName(id), Accounts.shownWhole(detail.findViewById(id)))
        }
    }

    /** The overview's start, and the course screen it opens. */
    private fun startedFromOverview(course: CourseInfo): CourseSkipActivity {
        val overview = Accounts.opened(CourseDetailActivity::class.java) { host ->
            CourseDetailActivity.start(host, Intent(host, CourseDetailActivity::class.java).putExtra("INTENT_VALUE_COURSE", course))
        }
        idle(1) // a tap counts 200 ms after the last one (qmui's onClick), the clock's start included
        overview.findViewById<View>(R.id.tv_start_training).performClick()
        // the course's video archive is fetched first, and its clips unpacked where the course screen plays them
        var start: Intent? = null
        Accounts.waitFor { shadowOf(overview).nextStartedActivity?.also { start = it } != null }
        assertEquals("clip", File(CourseFileManager.getInstance().getActionVideoPath(course, "basic_jump")).readText())
        assertEquals(CourseSkipActivity::class.java.name, start!!.component!!.className)
        return Robolectric.buildActivity(CourseSkipActivity::class.java, start).setup().get()
    }

    /** A course class and the courses' video archive on the backend, fetched and kept as the main screen keeps them; the course, as the app finds it by id. */
    private fun coursesFromBackend(email: String, id: Int, codeKey: String = "course_a$id"): CourseInfo {
        Accounts.register(email, "Rope-pass1")
        val archive = ByteArrayOutputStream().also { out ->
            ZipOutputStream(out).use { it.putNextEntry(ZipEntry("action_video_hd/basic_jump.mp4").apply { time = 0 }); it.write("clip".toByteArray()) }
        }.toByteArray()
        BackendServer.get().addCatalogueEntry("skip_video_files", """{"id":1,"version":3,"sort":1,"file":"action_video_hd.zip","base64":"${Base64.getEncoder().encodeToString(archive)}"}""")
        BackendServer.get().addCatalogueEntry("skip_video_classes", """{"id":$id,"code_key":"class_$id","skip_video_courses":[
            {"id":$id,"code_key":"$codeKey","time":3,"calorie":5,"skip_video_steps":[
            {"name":"basic_jump","skip_time":2,"rest_time":1},{"name":"high_knee","skip_time":1,"rest_time":0}]}]}""")
        val source = ContainerRemoteDataSource(Accounts.services, SchedulerProvider(), Accounts.db)
        SpHelper.setCourseResult(source.getUserAuthInfo().blockingFirst().data!!)
        SpHelper.setCourseVideoResult(source.getUserProfile().blockingFirst().data!!)
        return CourseResourceManager.getInstance().getSkipCourse(id)!!
    }

    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(100)
    }
}
