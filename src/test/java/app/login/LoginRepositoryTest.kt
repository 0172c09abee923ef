/*
 * Signs a user in with a password through LoginRepository, using the Retrofit services that
 * AppModule builds against the BackendServer. The account is first registered with a code the
 * server issued. Then one right and one wrong password are tried, and each time both the reply and
 * the stored token are checked.
 */
package app.login

import android.app.Application
import app.account3.LoginRemoteSourceImpl
import app.api.SchedulerProvider
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import common.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The app's password login through LoginRepository, its HTTP stack and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginRepositoryTest {
    @Test
    fun rightPasswordLogsInAndWrongOneComesBackAsTheLoginError() {
        val app: Application = RuntimeEnvironment.getApplication()
        // The server's address must be saved as sp_domain_url before provideRetrofit runs, so the
        // Retrofit instance built on the next lines uses it.
        SpHelper.putString("sp_domain_url", BackendServer.start())
        val module = AppModule()
        val retrofit = module.provideRetrofit()
        val services = module.provideServiceManager(module.provideUserService(retrofit),
            module.provideLoginService(retrofit), module.provideDeviceService(retrofit), module.provideMetalService(retrofit))
        val db = module.provideUserDatabase(app)
        runBlocking {
            services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel("eve@example.com", "", 1, 1).toJson()))
        }
        LoginRemoteSourceImpl(services, SchedulerProvider(), db)
            .register("eve@example.com", "SECRET", BackendServer.get().issuedCode("eve@example.com")).blockingFirst()
        // Clearing the token left by registration means a token found after the first login can
        // only come from that login.
        SpHelper.putToken("")
        val repository = LoginRepository(services, SchedulerProvider(), db)

        val ok = repository.login("eve@example.com", "SECRET", "").blockingFirst() as BaseResponse<*>
        assertEquals("0", ok.code)
        assertNotEquals("", SpHelper.getToken())

        val wrong = repository.login("eve@example.com", "GUESS", "").blockingFirst() as BaseResponse<*>
        // The wrong password's reply code maps to the wrong_password text.
        assertEquals(app.getString(R.string.wrong_password), InputValidator.getServerErrorMessage(wrong.code))
        // The failed login leaves the token empty, although the successful login had just stored
        // one.
        assertEquals("", SpHelper.getToken())
    }
}
