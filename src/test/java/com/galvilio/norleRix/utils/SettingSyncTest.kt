/*
 * Two tests on user settings. The first starts the local backend and stores its address as the
 * domain, then builds the database and Retrofit services from AppModule. It registers an account
 * with the code the server issued, sends one setting and logs out. After logging out, the same
 * request is expected to be refused, which the app reports as its cannot-connect message. The
 * second test feeds handleGetSetting a success reply and reads the daily goal back from SpHelper.
 */
package com.galvilio.norleRix.utils

import android.app.Application
import app.account3.LoginRemoteSourceImpl
import app.api.SchedulerProvider
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.tab.mine.setting.SettingRemoteDataSource
import com.galvilio.norleRix.utils.net.NetHandleDataUnit
import common.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A setting the app sends as a JSON body (InputValidator.createJsonRequestBody) to the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingSyncTest {
    private val app: Application = RuntimeEnvironment.getApplication()

    @Test
    fun aSettingIsStoredByTheServerAndRefusedOnceLoggedOut() {
        // The address that BackendServer.start() returns is saved before any service is built from
        // AppModule.
        SpHelper.putString("sp_domain_url", BackendServer.start())
        val m = AppModule()
        val db = m.provideUserDatabase(app)
        val r = m.provideRetrofit()
        val services = m.provideServiceManager(m.provideUserService(r), m.provideLoginService(r), m.provideDeviceService(r), m.provideMetalService(r))
        val email = "set@example.com"
        // The server keeps the code it sent, and issuedCode reads it back for the register call.
        runBlocking { services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel(email, "", 1, 1).toJson())) }
        // blockingFirst waits for the server's first reply to the registration.
        val session = LoginRemoteSourceImpl(services, SchedulerProvider(), db).register(email, "HASH", BackendServer.get().issuedCode(email)).blockingFirst()
        SpHelper.processLogin(session.data, db)
        // The new account's active_suid is the suid each setting request names.
        val suid = session.data.account.active_suid

        val settings = SettingRemoteDataSource(services, SchedulerProvider())
        // The content is itself JSON, so it travels as an escaped string inside the request body.
        val stored = settings.userSetting(UserSettingReqModel(suid, "daily_target", "{\"count\":\"1200\"}")).blockingFirst()
        assertEquals("0", stored.code)
        // single() fails unless the reply holds exactly one setting row, and the !! requires
        // app_set to be non-null.
        val row = stored.data.app_set!!.single()
        assertEquals("daily_target", row["name"])
        assertEquals("{\"count\":\"1200\"}", row["content"])

        assertEquals("0", settings.logOut().blockingFirst().code)
        val refused = settings.userSetting(UserSettingReqModel(suid, "daily_target", "{}")).blockingFirst()
        // The refusal's raw code is not compared; getServerErrorMessage has to map it to the
        // cannot-connect string.
        assertEquals(app.getString(R.string.key_unable_connect_server), InputValidator.getServerErrorMessage(refused.code))
    }

    /** The user's settings from the backend: one unreadable theme skips only itself, the daily goal after it still applies. */
    @Test
    fun aSettingAfterAnUnreadableThemeIsStillApplied() {
        // Starting from 1000 proves that the reply, not an old value, set the 1500.
        SpHelper.saveDailyTarget(1000)
        // The theme comes first, so a failure on it that stopped the loop would leave the goal at
        // 1000.
        val theme = RoomSetting().apply { name = "THEME_SKIN_SETTING"; content = "" }
        val goal = RoomSetting().apply { name = "DAILY_TARGET_CHECK_IN_SETTING"; content = "{\"daily_target_skip_count\":1500}" }
        // The rows are wrapped as a success reply with code "0", inside a LoginResp's app_set.
        NetHandleDataUnit.handleGetSetting(BaseResponse(LoginResp().apply { app_set = mutableListOf(theme, goal) }, "0", ""))
        assertEquals(1500, SpHelper.getDailyTargetSkipCount())
    }
}
