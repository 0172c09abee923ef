package com.galvilio.norleRix.ui.s2

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.device.listener.SkipDeviceManager
import app.skip.di.SkipTrainingController
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.MessageEvent
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.ui.mode.Ropes
import com.galvilio.norleRix.ui.mode.Ropes.idle
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingAdapter
import com.galvilio.norleRix.ui.mode.fixed_training.SkipFixedTrainingListActivity
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.SpHelper
import device.manager.DeviceManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** An S2 rope's group training from the home tab's trainings: two groups of 10 skips with a rest screen between them, stored when the rope ends it. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class S2TrainingTest {
    @get:Rule val alone = StandAlone()

    private val mac = "C8:00:00:00:07:01"
    private val posted = ArrayList<Int>()

    @Subscribe
    fun on(ev: MessageEvent) { posted.add(ev.code) }

    @Test
    fun twoGroupsFromTheHomeTabAreShownAndStoredAsOneTraining() {
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$mac,Rope S2,Skip,RopeS2,120")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Accounts.register("mode.a7@example.com", "Rope-pass2")
        val rope = RoomBind().apply { uid = SpHelper.getUid2(); device_id = "rope-a7"; this.mac = this@S2TrainingTest.mac; name = "Rope S2"; type = 19 }
        Accounts.db.bindDao().insert(rope)
        SpHelper.setDeviceActive(rope)
        val devices = SkipDeviceManager.getInstance()
        devices.initSDK(RuntimeEnvironment.getApplication())
        idle(1)
        devices.addActiveDevices(listOf(mac))
        idle(2)
        BackendServer.get().addCatalogueEntry("skip_trains", """{"mode":0,"title_key":"Interval 703"}""")
        Accounts.fetchConfig()
        // The last selection, as the select screen saves it: counting, 10 a group, 3 s rest, 2 groups.
        SpHelper.setTrainingSelectDataS2(GsonUtil.beanToJson(SkipTrainingController().apply { skipMode = 753; targetSkipCount = 10; restTime = 3; groupCount = 2 }))

        // Home tab -> trainings -> the interval entry: on an S2 rope, its group training settings.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup()
        val list = Robolectric.buildActivity(SkipFixedTrainingListActivity::class.java, Ropes.pickOnHome(main.get(), 3)).setup().get()
        val rows = list.findViewById<RecyclerView>(R.id.rcy_fixed_training)
        fun row() = (rows.adapter as SkipFixedTrainingAdapter).data.indexOfFirst { it.mode == 0 }
        Accounts.waitFor { row() >= 0 }
        Accounts.tapCentre(Accounts.row(rows, row()).findViewById(R.id.rl_main))
        val select = Robolectric.buildActivity(SkipTrainingS2SelectActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        assertFalse(select.findViewById<View>(R.id.tv_limit_tip).isShown) // within the limits the tip hides with its row

        select.findViewById<View>(R.id.bt_start).performClick()
        var skip: Activity = Robolectric.buildActivity(SkipS2TrainingSkipActivity::class.java, shadowOf(select).nextStartedActivity).setup().get()
        idle(1)
        shadowOf(skip).nextStartedActivityForResult?.let { shadowOf(skip).receiveResult(it.intent, Activity.RESULT_OK, null) }

        val screens = mutableListOf<String>()
        var secondGroupLabel = ""
        val stored = { Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac) }
        EventBus.getDefault().register(this)
        repeat(40) {
            if (stored().isNotEmpty()) return@repeat
            idle(1)
            if (screens.size == 2 && secondGroupLabel.isEmpty()) secondGroupLabel = skip.findViewById<TextView>(R.id.tv_title_second).text.toString()
            val next = generateSequence { shadowOf(skip).nextStartedActivity }
                .firstOrNull { it.component!!.className.contains(".s2.") } ?: return@repeat
            screens.add(next.component!!.shortClassName.substringAfterLast('.'))
            skip = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        EventBus.getDefault().unregister(this)
        main.pause().stop().destroy() // the main screen leaves the app's event bus
        assertEquals(listOf("SkipS2TrainingRestActivity", "SkipS2TrainingSkipActivity"), screens)
        assertTrue(secondGroupLabel, secondGroupLabel.startsWith("2/2"))
        assertTrue(711 in posted) // the second group is announced as resumed (717 with the Chinese voice, 711 without)
        val training = stored().single()
        assertEquals(20, training.skip_count)
        val ext = GsonUtil.jsonToSkipExtData(training.ext_data)!!
        assertEquals(13, ext.total_time) // two groups of 5 s at 120 a minute and the 3 s rest (not the group number)
    }
}
