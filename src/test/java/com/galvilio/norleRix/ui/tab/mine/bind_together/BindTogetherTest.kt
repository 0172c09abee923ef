package com.galvilio.norleRix.ui.tab.mine.bind_together

import android.content.Intent
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.manager.SkipTogetherSelection
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.skip_together.SkipTogetherClassInfo
import com.galvilio.norleRix.entity.skip_together.SkipTogetherStudentInfo
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.tab.mine.device.DeviceDetailActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A5: a rope is bound to a student of a skip-together class, from the class screen through the rope and student screens. */
@RunWith(RobolectricTestRunner::class)
class BindTogetherTest {
    private val rope = "C8:00:00:00:05:03"
    private val app = RuntimeEnvironment.getApplication()

    private inline fun <reified T : android.app.Activity> next(): T =
        Robolectric.buildActivity(T::class.java, shadowOf(app).nextStartedActivity).setup().get()

    @Test
    fun aRopeIsBoundToAStudentOfTheClass() {
        Accounts.register("together@example.com", "secret1")
        Accounts.db.bindDao().insert(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "d-together"; mac = rope; name = "Rope"; type = 10 })
        val student = SkipTogetherStudentInfo().apply { id = "s-7"; name = "Ann"; stdno = "7" }
        val classInfo = SkipTogetherClassInfo().apply { school_name = "North"; class_name = "3A"; students = listOf(student) }

        val classScreen = Accounts.opened(BindTogetherClassActivity::class.java) {
            BindTogetherClassActivity.start(it, Intent(it, BindTogetherClassActivity::class.java).putExtra("value", classInfo))
        }
        classScreen.findViewById<Button>(R.id.bt_go_bind).performClick()
        val ropes = next<BindTogetherDeviceActivity>().findViewById<RecyclerView>(R.id.rcy_bind_together_device)
        Accounts.waitFor {
            ropes.measure(0, 0); ropes.layout(0, 0, 1080, 1920)
            ropes.findViewHolderForAdapterPosition(0) != null
        }
        ropes.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val studentScreen = next<BindTogetherStudentActivity>()
        SkipTogetherSelection.getInstance().setSelectedStudent(SkipTogetherSelection.getInstance().students[0])
        studentScreen.findViewById<Button>(R.id.bt_go_bind).performClick()
        Accounts.waitFor { studentScreen.isFinishing }

        val bound = Accounts.services.userService.getMacList(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.bind_list
        assertEquals(1, bound.size)
        val detail = shadowOf(app).nextStartedActivity
        assertEquals(DeviceDetailActivity::class.java.name, detail.component!!.className)
        assertEquals(rope, detail.getParcelableExtra<RoomBind>("room_bind")!!.mac)
    }
}
