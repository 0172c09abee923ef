/*
 * Drives registration, skip-record upload, sync and server error codes through the app's
 * ServiceManager and data sources against BackendServer. setUp runs Accounts.connect first, which
 * assigns the services and db that LoginRemoteSourceImpl is then built on. Registration needs its
 * steps in order: a code must be requested before issuedCode can read back the one the server
 * sent. A success is asserted as the response code "0".
 */
package com.galvilio.norleRix.http

import com.galvilio.norleRix.ui.Accounts
import android.app.Application
import app.account3.LoginRemoteSourceImpl
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.mode.free.SkipModeRemoteDataSource
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Accounts and skip records through the app's data sources, its HTTP stack and the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountSyncTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val schedulers = SchedulerProvider()
    /**
     * lateinit because these exist only once Accounts.connect has run in setUp. Reading them
     * earlier throws.
     */
    private lateinit var services: ServiceManager
    private lateinit var db: DataBase
    private lateinit var accounts: LoginRemoteSourceImpl

    @Before
    fun setUp() {
        // Must come before the reads below, since it assigns Accounts.services and Accounts.db.
        Accounts.connect()
        services = Accounts.services
        db = Accounts.db
        accounts = LoginRemoteSourceImpl(services, schedulers, db)
    }

    /**
     * sendSmsCode is a suspend call, so it runs under runBlocking. The flags 1, 1 are the same
     * ones Accounts.register sends when it asks for a code.
     */
    private fun askForCode(email: String) = runBlocking {
        services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel(email, "", 1, 1).toJson()))
    }

    /** Asks for a registration code, reads the one the server sent, registers with it. */
    private fun register(email: String, psw: String): BaseResponse<LoginResp> {
        askForCode(email)
        // The password is passed exactly as given; it is not put through Accounts.hash.
        return accounts.register(email, psw, BackendServer.get().issuedCode(email)).blockingFirst()
    }

    @Test
    fun registeredUserUploadsASkipRecordAndSyncsItBack() {
        val session = register("dee@example.com", "HASH")
        assertEquals("0", session.code)
        // Storing the session gives the upload below its token; with the token empty, the last
        // test shows the upload refused.
        SpHelper.processLogin(session.data, db)
        // freqs is sent as the JSON string "[]", and suid is the new account's active user, so the
        // record is filed under that user.
        val record = mapOf("data_id" to "rec-1", "suid" to session.data.account.active_suid, "mode" to 0,
            "skip_count" to 321, "elapsed_time" to 95, "measured_time" to 1700000000, "freqs" to "[]")
        val up = SkipModeRemoteDataSource(services, schedulers).skipDataUp(mapOf("datas" to listOf(record)).toJson()).blockingFirst()
        assertEquals("0", up.code)
        // single() needs exactly one synced skip record, so a duplicate or an empty skip_list
        // fails here.
        val skip = accounts.fetchSync(session).blockingFirst().data.skip_list!!.single()
        assertEquals("rec-1", skip.data_id)
        assertEquals(321, skip.skip_count)
        assertEquals(95, skip.elapsed_time)
    }

    @Test
    fun refusedRegistrationsAndWrongPasswordComeBackAsTheAppsMessages() {
        register("bob@example.com", "RIGHT")
        // A second code request for an email that is already registered is refused, and its code
        // maps to the account_registered text.
        val again = askForCode("bob@example.com")
        assertEquals(app.getString(R.string.account_registered), InputValidator.getServerErrorMessage(again.code))
        // No code was ever requested for this email, so there is no issued code for "000000" to
        // match.
        val badCode = accounts.register("cy@example.com", "P", "000000").blockingFirst()
        assertEquals(app.getString(R.string.verification_code_error), InputValidator.getServerErrorMessage(badCode.code))
        val wrong = accounts.bindAccount2("open-1", "tok", "1", "bob@example.com", "WRONG").blockingFirst()
        assertEquals(app.getString(R.string.wrong_password), InputValidator.getServerErrorMessage(wrong.code))
        // The refused bind must leave no token behind; register above never stores one.
        assertEquals("", SpHelper.getToken())
    }

    @Test
    fun uploadWithoutASessionIsRefused() {
        // The token is cleared explicitly because setUp does not reset SpHelper.
        SpHelper.putToken("")
        val up = SkipModeRemoteDataSource(services, schedulers).skipDataUp(mapOf("datas" to emptyList<Any>()).toJson()).blockingFirst()
        // An empty datas list still reaches the server, which refuses the call by the missing
        // session, not by its content.
        assertEquals("10000", up.code)
    }
}
