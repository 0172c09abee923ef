package com.galvilio.norleRix.ui.email

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.account3.LoginRemoteSourceImpl
import app.api.SchedulerProvider
import com.galvilio.norleRix.R
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import common.AppModule
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A3.3: change the bound email (password, then the new address), as the settings screen opens it. */
@RunWith(RobolectricTestRunner::class)
class EmailChangeTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var accounts: LoginRemoteSourceImpl
    private lateinit var services: app.network2.ServiceManager
    private lateinit var host: FragmentActivity

    private fun hash(psw: String) = InputValidator.md5(InputValidator.md5(psw + "hx").uppercase()).uppercase()

    @Before
    fun signIn() {
        SpHelper.putString("sp_domain_url", BackendServer.start())
        val db = AppModule().run {
            val r = provideRetrofit()
            services = provideServiceManager(provideUserService(r), provideLoginService(r), provideDeviceService(r), provideMetalService(r))
            provideUserDatabase(app)
        }
        accounts = LoginRemoteSourceImpl(services, SchedulerProvider(), db)
        runBlocking {
            services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel("old@example.com", "", 1, 1).toJson()))
        }
        val session = accounts.register("old@example.com", hash("secret1"), BackendServer.get().issuedCode("old@example.com")).blockingFirst()
        SpHelper.processLogin(session.data, db)
        host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    /** Whether the backend knows the account (a code for an existing account is refused otherwise). */
    private fun exists(email: String) = runBlocking {
        services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel(email, "", 0, 0).toJson()))
    }.code == "0"

    /** Types into the screen's field, submits, and runs the main looper until the answer shows (requests run on io). */
    private fun submit(screen: Activity, field: Int, text: String, answered: () -> Boolean) {
        screen.findViewById<EditText>(field).setText(text)
        screen.findViewById<View>(R.id.modify_psw_submit).performClick()
        repeat(250) {
            shadowOf(Looper.getMainLooper()).idle()
            if (answered()) return
            Thread.sleep(20)
        }
    }

    private fun passwordStep(): EmailModifyStep1Activity {
        EmailModifyStep1Activity.start(host)
        return Robolectric.buildActivity(EmailModifyStep1Activity::class.java, shadowOf(host).nextStartedActivity).setup().get()
    }

    @Test
    fun theNewEmailIsStoredAndSignsIn() {
        val step1 = passwordStep()
        submit(step1, R.id.et_account_modify_email_psw, "secret1") { step1.isFinishing }
        val step2 = Robolectric.buildActivity(EmailModifyStep2Activity::class.java, shadowOf(step1).nextStartedActivity).setup().get()
        submit(step2, R.id.et_account_modify_email, "new@example.com") { step2.isFinishing }

        assertEquals(true, step2.isFinishing)
        assertEquals(true, exists("new@example.com"))
        assertEquals(false, exists("old@example.com"))
    }

    @Test
    fun aWrongPasswordShowsTheAppsMessageAndStays() {
        val step1 = passwordStep()
        submit(step1, R.id.et_account_modify_email_psw, "wrong-one") { ShadowToast.shownToastCount() > 0 }

        // The app's toasts (ToastUtils) carry their text in their own view.
        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(android.R.id.message)
        assertEquals(app.getString(R.string.wrong_password), toast.text.toString())
        assertEquals(false, step1.isFinishing)
    }
}
