package com.galvilio.norleRix.ui.tab

import app.account3.LoginRemoteSourceImpl
import app.api.SchedulerProvider
import app.repository.LocalDataSource3
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import common.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A4 auto-bind: the main screen's repository binds a scanned rope on the server and keeps the bind. */
@RunWith(RobolectricTestRunner::class)
class ContainerRepositoryTest {

    @Test
    fun scannedRopeIsBoundAndSyncedBack() {
        SpHelper.putString("sp_domain_url", BackendServer.start())
        val module = AppModule()
        val retrofit = module.provideRetrofit()
        val services = module.provideServiceManager(module.provideUserService(retrofit),
            module.provideLoginService(retrofit), module.provideDeviceService(retrofit), module.provideMetalService(retrofit))
        val db = module.provideUserDatabase(RuntimeEnvironment.getApplication())
        val schedulers = SchedulerProvider()
        runBlocking { services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel("rope@example.com", "", 1, 1).toJson())) }
        val session = LoginRemoteSourceImpl(services, schedulers, db)
            .register("rope@example.com", "HASH", BackendServer.get().issuedCode("rope@example.com")).blockingFirst()
        SpHelper.processLogin(session.data, db)

        val repository = ContainerDataSourceRepository(ContainerRemoteDataSource(services, schedulers, db), LocalDataSource3(db, schedulers))
        val rope = RoomDevice().apply { mac = "C8:00:00:00:00:09"; name = "Rope"; device_type = 10 }
        val bound = repository.devBind(rope).blockingFirst()

        assertEquals("0", bound.code)
        assertEquals("C8:00:00:00:00:09", db.bindDao().loadAccountBindDevices2(SpHelper.getUid()).single().mac)
        assertTrue(SpHelper.getMacList().contains("C8:00:00:00:00:09"))
        assertEquals("C8:00:00:00:00:09", repository.sysBindDevice().blockingFirst().data.devices!!.single().mac)
    }
}
