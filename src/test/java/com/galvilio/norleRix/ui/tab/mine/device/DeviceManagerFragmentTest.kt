package com.galvilio.norleRix.ui.tab.mine.device

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.recyclerview.widget.RecyclerView
import app.account3.LoginRemoteSourceImpl
import app.api.SchedulerProvider
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.toJson
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device manager in the main screen lists the ropes bound at the backend and opens a rope's detail (where it is unbound). */
@RunWith(RobolectricTestRunner::class)
class DeviceManagerFragmentTest {
    @get:Rule val alone = StandAlone()

    private val rope = "C8:00:00:00:05:41"

    @Test
    fun theBoundRopesAreListedAndOpenTheirDetail() {
        Accounts.register("devmgr@example.com", "secret1")
        Accounts.services.deviceService.bindDevice(InputValidator.createJsonRequestBody(
            mapOf("mac" to rope, "name" to "Red rope", "device_tag" to 0, "device_type" to 10).toJson())).blockingFirst()
        // the bound devices as the app stores them after sign-in
        LoginRemoteSourceImpl(Accounts.services, SchedulerProvider(), Accounts.db)
            .saveBindDevicesAndFetch(Accounts.services.deviceService.getBindDevices(InputValidator.createJsonRequestBody("{}")).blockingFirst())
            .blockingFirst()

        val controller = Robolectric.buildActivity(MainActivity::class.java)
        // the main tabs are not this test's subject: their host fragment stays empty here
        controller.get().supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                if (className.endsWith(".ContainerFragment")) Fragment() else super.instantiate(classLoader, className)
        }
        val main = controller.setup().get()
        val fragment = DeviceManagerFragment()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.rcy_device_skip)
        Accounts.waitFor { list.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, list.adapter!!.itemCount)

        Accounts.tapCentre(list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.ll_parent))
        val next = shadowOf(main).nextStartedActivity
        assertEquals(DeviceDetailActivity::class.java.name, next.component!!.className)
        assertEquals(rope, next.getParcelableExtra<RoomBind>("room_bind")!!.mac)
        // Leaving the screen unregisters the fragment from the event bus, which outlives the test.
        controller.pause().stop().destroy()
    }
}
