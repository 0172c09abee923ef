package com.galvilio.norleRix.ui.fitbit

import android.view.View
import android.widget.TextView
import com.galvilio.norleRix.R
import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.entity.FibitBindReqModel
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.Accounts
import com.galvilio.norleRix.ui.MainActivity
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Unbinding Fitbit, as the settings list opens the screen; Fitbit's host is the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class FitbitActivityTest {
    @get:Rule val alone = StandAlone()

    private lateinit var token: String

    private fun post(path: String, vararg form: Pair<String, String>): String {
        val body = FormBody.Builder().apply { form.forEach { add(it.first, it.second) } }.build()
        return OkHttpClient().newCall(Request.Builder().url(BackendServer.start() + path).post(body).build()).execute().body()!!.string()
    }

    /** Signed in as [email], with a Fitbit authorisation stored as the settings sync leaves it. */
    private fun boundToFitbit(email: String) {
        Accounts.register(email, "secret1")
        SpHelper.putString("fitbit_api_url", BackendServer.start())
        token = Regex("\"access_token\":\"([^\"]+)\"").find(post("oauth2/v3/token", "client_id" to "app", "code" to "c1"))!!.groupValues[1]
        SpHelper.putString("FitBitJson", "{\"accessToken\":\"$token\"}")
        SpHelper.putBoolean("FitBitStatus", true)
    }

    private fun unbind(): FitbitActivity {
        val screen = Accounts.opened(FitbitActivity::class.java) { FitbitActivity.launch(it) }
        screen.findViewById<View>(R.id.bt_third_bind).performClick()
        Accounts.waitFor { ShadowToast.shownToastCount() > 0 }
        return screen
    }

    /** Signed in as [email], the Fitbit screen opened and its Connect tapped, until it is bound. */
    private fun connected(email: String): FitbitActivity {
        Accounts.register(email, "secret1")
        SpHelper.putString("fitbit_api_url", BackendServer.start())
        val screen = Accounts.opened(FitbitActivity::class.java) { FitbitActivity.launch(it) }
        Accounts.tapCentre(screen.findViewById(R.id.bt_third_bind))
        Accounts.waitFor { SpHelper.getBoolean("FitBitStatus") }
        return screen
    }

    /** Connecting binds Fitbit's token on the backend, and the main screen's load (settings sync) keeps it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun connectingBindsTheTokenAndTheMainScreensNextLoadKeepsIt() {
        val screen = connected("fitbit3@example.com")
        assertEquals(screen.getString(R.string.third_party_connected), screen.findViewById<TextView>(R.id.tv_third_status).text.toString())
        val token = SpHelper.getFitBitToken()
        assertEquals(true, post("oauth2/introspect", "token" to token).contains("\"active\":true"))
        // on another phone (nothing kept here), the main screen's load takes the settings the backend holds
        SpHelper.putBoolean("FitBitStatus", false)
        SpHelper.putString("FitBitJson", "")
        Accounts.db.settingDao().deleteAllSetting(SpHelper.getUid2())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Accounts.waitFor { SpHelper.getBoolean("FitBitStatus") }
        assertEquals(true, SpHelper.getBoolean("FitBitStatus"))
        assertEquals(token, SpHelper.getFitBitToken())
    }

    /** A bind the backend refuses (this phone's session ended by a sign-in elsewhere) leaves no Fitbit setting stored here. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun aRefusedBindStoresNoLocalSetting() {
        Accounts.register("fitbit6@example.com", "secret1")
        SpHelper.putString("fitbit_api_url", BackendServer.start())
        val screen = Accounts.opened(FitbitActivity::class.java) { FitbitActivity.launch(it) }
        post("api/gateway/users/login", "email" to "fitbit6@example.com", "password" to Accounts.hash("secret1"))
        Accounts.tapCentre(screen.findViewById(R.id.bt_third_bind))
        Accounts.waitFor { ShadowDialog.getLatestDialog()?.isShowing == false }
        assertEquals(false, SpHelper.getBoolean("FitBitStatus"))
        assertEquals(null, Accounts.db.settingDao().querySetting(SpHelper.getUid2(), "FitbitSetting"))
    }

    /** An unbind of what the screen connected stays when the main screen loads again. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    fun anUnbindStaysWhenTheMainScreenLoadsAgain() {
        val screen = connected("fitbit4@example.com")
        Accounts.tapCentre(screen.findViewById(R.id.bt_third_bind))
        Accounts.waitFor { !SpHelper.getBoolean("FitBitStatus") }
        SpHelper.putBoolean("FitBitStatus", true) // the main screen's load sets it again from the settings
        Robolectric.buildActivity(MainActivity::class.java).setup()
        Accounts.waitFor { !SpHelper.getBoolean("FitBitStatus") }
        assertEquals(false, SpHelper.getBoolean("FitBitStatus"))
    }

    @Test
    fun unbindRevokesTheTokenAndTheBackendDropsTheBinding() {
        boundToFitbit("fitbit1@example.com")
        Accounts.services.userService.bindFitbit(InputValidator.createJsonRequestBody(FibitBindReqModel("{}").toJson())).blockingFirst()
        unbind()
        assertEquals(false, SpHelper.getBoolean("FitBitStatus"))
        assertEquals(true, post("oauth2/introspect", "token" to token).contains("\"active\":false"))
        val again = Accounts.services.userService.unbindFitbit(InputValidator.createJsonRequestBody("")).blockingFirst()
        assertEquals("11028", again.code)
    }

    @Test
    fun anUnbindTheBackendRefusesKeepsTheBindingAndSaysSo() {
        boundToFitbit("fitbit2@example.com")
        val screen = unbind()
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.unbind_third_fail), Accounts.lastToast())
        assertEquals(true, SpHelper.getBoolean("FitBitStatus"))
        assertEquals(screen.getString(R.string.third_party_connected), screen.findViewById<TextView>(R.id.tv_third_status).text.toString())
    }

    /** An unbind the backend refused can be tapped again: once the backend holds the binding, the second tap drops it. */
    @Test
    fun aRefusedUnbindCanBeTriedAgain() {
        boundToFitbit("fitbit5@example.com")
        val screen = unbind()
        Accounts.services.userService.bindFitbit(InputValidator.createJsonRequestBody(FibitBindReqModel("{}").toJson())).blockingFirst()
        token = Regex("\"access_token\":\"([^\"]+)\"").find(post("oauth2/v3/token", "client_id" to "app", "code" to "c2"))!!.groupValues[1]
        SpHelper.putString("FitBitJson", "{\"accessToken\":\"$token\"}")
        screen.findViewById<View>(R.id.bt_third_bind).performClick()
        Accounts.waitFor { !SpHelper.getBoolean("FitBitStatus") }
        assertEquals(false, SpHelper.getBoolean("FitBitStatus"))
    }
}
