package com.galvilio.norleRix.ui.s2

import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.Intent
import android.os.Looper
import android.view.View
import app.device.listener.SkipDeviceManager
import app.skip.di.SkipTrainingController
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.utils.GsonUtil
import com.galvilio.norleRix.utils.SpHelper
import device.manager.DeviceManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** An S2 group training: two groups of 10 skips with a rest screen between them, stored when the rope ends it. */
@RunWith(RobolectricTestRunner::class)
class S2TrainingTest {
    private val mac = "C8:00:00:00:07:01"

    @Test
    fun twoGroupsWithARestAreStoredAsOneTraining() {
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$mac,Rope S2,Skip,RopeS2,120")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Accounts.register("mode.a7@example.com", "Rope-pass2")
        Accounts.db.bindDao().insert(RoomBind().apply { uid = SpHelper.getUid2(); device_id = "rope-a7"; this.mac = this@S2TrainingTest.mac; name = "Rope S2"; type = 19 })
        val devices = SkipDeviceManager.getInstance()
        devices.initSDK(RuntimeEnvironment.getApplication())
        idle(1)
        devices.addActiveDevices(listOf(mac))
        idle(2)
        BaseApplication.instance.language = mac
        BaseApplication.instance.isInitialized = true
        // The last selection, as the select screen saves it: counting, 10 a group, 3 s rest, 2 groups.
        SpHelper.setTrainingSelectDataS2(GsonUtil.beanToJson(SkipTrainingController().apply { skipMode = 753; targetSkipCount = 10; restTime = 3; groupCount = 2 }))

        val select = Accounts.opened(SkipTrainingS2SelectActivity::class.java) { host ->
            SkipTrainingS2SelectActivity.start(host, Intent(host, SkipTrainingS2SelectActivity::class.java).putExtra("mac", mac))
        }
        select.findViewById<View>(R.id.bt_start).performClick()
        var skip: Activity = Robolectric.buildActivity(SkipS2TrainingSkipActivity::class.java, shadowOf(select).nextStartedActivity).setup().get()
        idle(1)
        shadowOf(skip).nextStartedActivityForResult?.let { shadowOf(skip).receiveResult(it.intent, Activity.RESULT_OK, null) }

        val screens = mutableListOf<String>()
        val stored = { Accounts.db.skipDao().queryLastTrainByMac(SpHelper.getUid2(), SpHelper.getMainId(), mac) }
        repeat(40) {
            if (stored().isNotEmpty()) return@repeat
            idle(1)
            val next = generateSequence { shadowOf(skip).nextStartedActivity }
                .firstOrNull { it.component!!.className.contains(".s2.") } ?: return@repeat
            screens.add(next.component!!.shortClassName.substringAfterLast('.'))
            skip = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        }
        assertEquals(listOf("SkipS2TrainingRestActivity", "SkipS2TrainingSkipActivity"), screens)
        assertEquals(20, stored().single().skip_count)
    }

    private fun idle(seconds: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
        Thread.sleep(50)
    }
}
