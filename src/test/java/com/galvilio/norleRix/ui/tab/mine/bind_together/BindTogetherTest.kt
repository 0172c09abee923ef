/*
 * Walks the skip-together binding flow from MainActivity. Posting a MessageEvent with a class id
 * opens the class screen; its bind button opens the rope list, and a rope row opens the student
 * screen. next() builds each started activity from the app's queue, confirmOf() confirms the
 * student selector, and boundAtBackend() asks the backend which students a mac is bound to. The
 * first test binds, checks that the Mine tab learns the binding, and unbinds through the same
 * screens. The second lays out two ropes on a phone screen and binds the second.
 */
package com.galvilio.norleRix.ui.tab.mine.bind_together

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.manager.SkipTogetherSelection
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.galvilio.norleRix.StandAlone
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.ui.widget.NoScrollVp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.toJson
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** From the main screen's scan of a class's code, a rope is bound to a student of the class (class -> rope -> student); the rope is then seen as bound and unbound the same way. */
@RunWith(RobolectricTestRunner::class)
class BindTogetherTest {
    @get:Rule val alone = StandAlone()

    /**
     * The default rope mac for both tests and for boundAtBackend().
     */
    private val rope = "C8:00:00:00:05:07"
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Keeps each test's main screen referenced; the first test later reads its pager through this
     * field.
     */
    private var main: ActivityController<MainActivity>? = null

    /**
     * Builds and sets up an activity of type T from the next intent the app started, taking that
     * intent off the queue.
     */
    private inline fun <reified T : android.app.Activity> next(): T =
        Robolectric.buildActivity(T::class.java, shadowOf(app).nextStartedActivity).setup().get()

    /**
     * Asks the backend's bind list for one mac. orEmpty turns a missing list into an empty one, so
     * an unbound rope reads as an empty list.
     */
    private fun boundAtBackend(mac: String = rope) = Accounts.services.userService.getMacList(InputValidator.createJsonRequestBody(mapOf("mac_list" to listOf(mac)).toJson()))
        .blockingFirst().data.bind_list.orEmpty()

    /** Taps the selector's confirm (the wheel inside it carries a second, idle view of that id). */
    private fun confirmOf(root: View) {
        // Walks the whole tree and keeps only tv_confirm views that have a click listener.
        // single() fails if the idle duplicate ever gains a listener or the live one is missing.
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v.id == R.id.tv_confirm && v.hasOnClickListeners()) found.add(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        found.single().performClick()
    }

    /** What MainActivity posts for a scanned skip-together code, through the class and rope screens to the student screen. */
    private fun studentScreenOfTheScannedClass(): BindTogetherStudentActivity {
        // The queue is cleared first, so the wait below sees only the class screen started by this
        // post.
        shadowOf(app).clearNextStartedActivities()
        // The class id matches the together_id in the catalogue entry each test seeds.
        EventBus.getDefault().post(MessageEvent(5656, "class-3a"))
        Accounts.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        next<BindTogetherClassActivity>().findViewById<Button>(R.id.bt_go_bind).performClick()
        val ropes = next<BindTogetherDeviceActivity>().findViewById<RecyclerView>(R.id.rcy_bind_together_device)
        // The rope list fills asynchronously, so the test waits for the first row's holder before
        // tapping it.
        Accounts.waitFor { ropes.findViewHolderForAdapterPosition(0) != null }
        Accounts.tapCentre(ropes.findViewHolderForAdapterPosition(0)!!.itemView)
        // The student screen's type is inferred from the function's return type.
        return next()
    }

    @Test
    fun aRopeIsBoundToAStudentOfTheScannedClassAndUnbound() {
        // Seeds a class with two students. The expected text later zero-pads stdno 7 to 07 ahead
        // of the student's name.
        BackendServer.get().addCatalogueEntry("skip_together_classes",
            """{"together_id":"class-3a","school_name":"North","class_name":"3A","students":[{"id":"s-7","stdno":"7","name":"Ann"},{"id":"s-8","stdno":"12","name":"Ben"}]}""")
        Ropes.boundAccount("together@example.com", rope to "Rope")
        main = Robolectric.buildActivity(MainActivity::class.java).setup()

        var studentScreen = studentScreenOfTheScannedClass()
        // binding before a student is chosen is refused
        studentScreen.findViewById<Button>(R.id.bt_go_bind).performClick()
        // The first tap, with no student chosen, only raises the select-student toast.
        assertEquals(app.getString(R.string.select_student), Accounts.lastToast())
        studentScreen.findViewById<View>(R.id.rl_bind_together_student).performClick()
        // The selector appears as a BottomSheetDialog, and the latest one shown is searched for
        // the live confirm.
        confirmOf(ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().last().window!!.decorView)
        assertEquals("07Ann", studentScreen.findViewById<TextView>(R.id.tv_bind_together_student_value).text.toString())
        // the button takes one tap in a while
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        studentScreen.findViewById<Button>(R.id.bt_go_bind).performClick()
        Accounts.waitFor { studentScreen.isFinishing }
        // The backend now binds this rope to student s-7 only.
        assertEquals(listOf("s-7"), boundAtBackend().map { it.student.id })
        // A successful bind goes on to the device detail screen.
        assertEquals(DeviceDetailActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // back on the Mine tab, it learns the rope's student, so the rope's screen now offers to unbind it
        val pager = main!!.get().findViewById<NoScrollVp>(R.id.vp_main)
        // Each poll switches the pager to page 0 and back to page 3. This reselects the Mine tab,
        // so it refreshes again until the selection marks the rope as bound.
        Accounts.waitFor { pager.currentItem = 0; pager.currentItem = 3; SkipTogetherSelection.getInstance().isBound(rope) }
        assertTrue(SkipTogetherSelection.getInstance().isBound(rope))
        // Going through the flow again shows the bound student already filled in.
        studentScreen = studentScreenOfTheScannedClass()
        assertEquals("07Ann", studentScreen.findViewById<TextView>(R.id.tv_bind_together_student_value).text.toString())
        // With a student already bound, the button now asks for confirmation; confirming it
        // unbinds.
        studentScreen.findViewById<Button>(R.id.bt_go_bind).performClick()
        ShadowDialog.getShownDialogs().filterIsInstance<MaterialDialog>().last().getActionButton(WhichButton.POSITIVE).performClick()
        Accounts.waitFor { studentScreen.isFinishing }
        // An empty bind list at the backend means the student binding is gone.
        assertTrue(boundAtBackend().isEmpty())
    }

    /** On a phone the scanned class's rope list shows two ropes on one screen, each row named by its rope, and a tap at the second row's more arrow opens its student screen, where a student is bound to it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun onAPhoneTwoRopesShowByNameAndTheSecondIsBoundToAStudent() {
        // A class with a single student, so the selector's confirm can only pick that one.
        BackendServer.get().addCatalogueEntry("skip_together_classes",
            """{"together_id":"class-3a","school_name":"North","class_name":"3A","students":[{"id":"s-7","stdno":"7","name":"Ann"}]}""")
        // Two ropes with distinct names, expected in the list in this order.
        Ropes.boundAccount("together.phone@example.com", rope to "Rope", "C8:00:00:00:05:08" to "Rope B")
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(app).clearNextStartedActivities()
        EventBus.getDefault().post(MessageEvent(5656, "class-3a"))
        Accounts.waitFor { shadowOf(app).peekNextStartedActivity() != null }
        next<BindTogetherClassActivity>().findViewById<Button>(R.id.bt_go_bind).performClick()
        // Built with visible() so the list is laid out on a window before row positions are
        // checked.
        val screen = Robolectric.buildActivity(BindTogetherDeviceActivity::class.java, shadowOf(app).nextStartedActivity).setup().visible().get()
        val ropes = screen.findViewById<RecyclerView>(R.id.rcy_bind_together_device)
        // Each poll idles the main looper so adapter updates reach layout before the child count
        // is read.
        Accounts.waitFor { shadowOf(Looper.getMainLooper()).idle(); ropes.childCount == 2 }

        val rows = listOf(ropes.getChildAt(0), ropes.getChildAt(1))
        // Both rows must lie wholly on screen at the 360 by 640 dp size.
        assertTrue(rows.all { Accounts.shownWhole(it) })
        assertEquals(listOf("Rope", "Rope B"), rows.map { it.findViewById<TextView>(R.id.tv_device_name).text.toString() })
        // Only the second row's more arrow is tapped, so the student screen that opens belongs to
        // the second mac.
        Accounts.tapCentre(ropes.findViewHolderForAdapterPosition(1)!!.itemView.findViewById(R.id.iv_device_info_more))
        val student = Robolectric.buildActivity(BindTogetherStudentActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        Accounts.tapCentre(student.findViewById(R.id.rl_bind_together_student))
        confirmOf(ShadowDialog.getShownDialogs().filterIsInstance<BottomSheetDialog>().last().window!!.decorView)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        Accounts.tapCentre(student.findViewById(R.id.bt_go_bind))
        Accounts.waitFor { student.isFinishing }
        // The second mac, not the default rope, now carries the binding.
        assertEquals(listOf("s-7"), boundAtBackend("C8:00:00:00:05:08").map { it.student.id })
    }
}
