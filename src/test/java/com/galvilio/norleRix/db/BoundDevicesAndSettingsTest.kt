/*
 * Exercises bound devices and user settings through DeviceMgrLocalDataSource and
 * SettingLocalDataSource over a DataBase from AppModule. Before each test, SpHelper's current uid
 * is set to u1, and the queries under test are checked to return only u1's rows.
 */
package com.galvilio.norleRix.db

import app.actions.DeviceMgrLocalDataSource
import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.ui.tab.mine.setting.SettingLocalDataSource
import com.galvilio.norleRix.utils.SpHelper
import common.AppModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Bound devices and settings through the app's local data sources and its DataBase. */
@RunWith(RobolectricTestRunner::class)
class BoundDevicesAndSettingsTest {
    /**
     * JUnit builds a new instance per test, so each test gets its own database, and close() shuts
     * it afterwards.
     */
    private val db: DataBase = AppModule().provideUserDatabase(RuntimeEnvironment.getApplication())
    private val devices = DeviceMgrLocalDataSource(db, SchedulerProvider())
    private val settings = SettingLocalDataSource(db, SchedulerProvider())

    @Before
    fun signIn() = SpHelper.putUid("u1")

    @After
    fun close() = db.close()

    private fun bind(uid: String, deviceId: String, mac: String) =
        RoomBind().apply { this.uid = uid; device_id = deviceId; this.mac = mac; remark_name = "Rope"; type = 10 }

    @Test
    fun theAccountsBoundDevicesAreListedRenamedAndUnbound() {
        // Only u1's bind is listed, because the bind for u2 belongs to another account.
        db.bindDao().insertList(listOf(bind("u1", "dev1", "AA:01"), bind("u2", "dev2", "BB:02")))
        assertEquals(listOf("AA:01"), devices.loadAccountDevices().blockingFirst().map { it.mac })

        // The rename is addressed by device id, and the listing reads the new remark_name back.
        devices.updateDeviceName2("Blue rope", "dev1")
        assertEquals("Blue rope", devices.loadAccountDevices().blockingFirst()[0].remark_name)

        devices.deleteBind(db.bindDao().getByDeviceId("dev1")!!)
        // Unbinding dev1 empties u1's list while u2's bind for dev2 stays stored.
        assertTrue(devices.loadAccountDevices().blockingFirst().isEmpty())
        assertNotNull(db.bindDao().getByDeviceId("dev2"))
    }

    @Test
    fun aSettingIsKeptOncePerUserAndNameAndReadBackForThatUser() {
        settings.saveSetting(UserSettingReqModel("s1", "is_join", "1"))
        // A second save under the same user and name replaces the first, so one row holding "0"
        // remains.
        settings.saveSetting(UserSettingReqModel("s1", "is_join", "0"))
        SpHelper.putUid("u2")
        // The setting saved while u2 is signed in must not appear in u1's reply.
        settings.saveSetting(UserSettingReqModel("s2", "is_join", "1"))
        SpHelper.putUid("u1")

        val reply = devices.loadSettings().blockingFirst()
        assertEquals("0", reply.code)
        // loadSettings answers in the server's reply shape, with code "0" and the values under
        // data.app_set.
        assertEquals(listOf("is_join" to "0"), reply.data.app_set!!.map { it.name to it.content })
    }
}
