package com.galvilio.norleRix.ui.tab

import com.galvilio.norleRix.ui.Accounts
import app.api.SchedulerProvider
import app.repository.LocalDataSource3
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A4 auto-bind: the main screen's repository binds a scanned rope on the server and keeps the bind. */
@RunWith(RobolectricTestRunner::class)
class ContainerRepositoryTest {

    @Test
    fun scannedRopeIsBoundAndSyncedBack() {
        Accounts.register("rope@example.com", "HASH")
        val services = Accounts.services
        val db = Accounts.db
        val schedulers = SchedulerProvider()

        val repository = ContainerDataSourceRepository(ContainerRemoteDataSource(services, schedulers, db), LocalDataSource3(db, schedulers))
        val rope = RoomDevice().apply { mac = "C8:00:00:00:00:09"; name = "Rope"; device_type = 10 }
        val bound = repository.devBind(rope).blockingFirst()

        assertEquals("0", bound.code)
        assertEquals("C8:00:00:00:00:09", db.bindDao().loadAccountBindDevices2(SpHelper.getUid()).single().mac)
        assertTrue(SpHelper.getMacList().contains("C8:00:00:00:00:09"))
        assertEquals("C8:00:00:00:00:09", repository.sysBindDevice().blockingFirst().data.devices!!.single().mac)
    }
}
