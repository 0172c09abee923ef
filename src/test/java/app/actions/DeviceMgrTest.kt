/*
 * Drives the device-management view model end to end against the backend server. Each test signs
 * up a fresh account, binds a rope at the backend and inserts the matching local row. It then
 * builds the processor, repository and data sources by hand and pushes intents through a subject.
 * The view model's states are collected into a list that send clears before each intent, so the
 * assertions see only what the last intent produced. One test covers renaming, where a valid name
 * reaches both sides and a rejected one reaches neither. The other covers unbinding, where a
 * second unbind is refused and the re-inserted local row stays.
 */
package app.actions

import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.account3.LoginRemoteSourceImpl
import app.api.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModel
import com.galvilio.norleRix.ui.tab.mine.device.DeviceMgrViewModelFactory
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.runBlocking
import androidx.lifecycle.ViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The device-management view model as the device screens' providers build it, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceMgrTest {
    @get:Rule val alone = StandAlone()

    private lateinit var services: ServiceManager
    private lateinit var db: DataBase
    /**
     * A PublishSubject replays nothing, so an intent sent before bindIntents would be lost; open
     * binds first and only then sends InitialIntent.
     */
    private val intents = PublishSubject.create<DeviceMgrIntent>()
    private val states = mutableListOf<DeviceMgrViewState>()

    @Before
    fun setUp() {
        Accounts.connect()
        services = Accounts.services
        db = Accounts.db
    }

    /** signs up, binds [mac] at the backend and in the app's list, and opens the view model on the list */
    private fun open(email: String, mac: String): RoomBind {
        // The code request has to come first: register reads back the code the backend issued for
        // this address through issuedCode.
        runBlocking { services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel(email, "", 1, 1).toJson())) }
        val session = LoginRemoteSourceImpl(services, SchedulerProvider(), db)
            .register(email, "P", BackendServer.get().issuedCode(email)).blockingFirst()
        // Storing the session here is what makes getUid2 below return the new account's uid for
        // the local row.
        SpHelper.processLogin(session.data, db)
        val id = services.deviceService.bindDevice(InputValidator.createJsonRequestBody(mapOf("mac" to mac, "name" to "Rope", "device_tag" to 0).toJson()))
            .blockingFirst().data.device_id
        // The local row takes the device_id the backend returned, so the app's list and the
        // backend refer to the same rope.
        val bind = RoomBind().apply { uid = SpHelper.getUid2(); device_id = id; this.mac = mac; name = "Rope" }
        db.bindDao().insert(bind)
        val sched = SchedulerProvider()
        val processor = ActionProcessor(DeviceMgrRepository(RemoteDataSource(services, sched, db), DeviceMgrLocalDataSource(db, sched)), sched)
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val vm = ViewModelProvider(activity, DeviceMgrViewModelFactory(processor))[DeviceMgrViewModel::class.java]
        // Subscribing before binding the intents is what catches the states the initial load
        // emits.
        vm.states.subscribe { states.add(it) }
        vm.bindIntents(intents)
        send(DeviceMgrIntent.InitialIntent)
        return bind
    }

    private fun send(intent: DeviceMgrIntent) {
        states.clear()
        intents.onNext(intent)
        // This loop polls for up to 50 rounds of 100 ms main-looper time plus 50 ms of real sleep.
        // It stops at the first state with errors or a ui event. An InitialSuccess event only
        // counts when InitialIntent was sent, so a later intent waits for its own result. If
        // nothing arrives it returns anyway, and the caller's assertions report the failure.
        for (i in 0 until 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (states.any { it.errors != null || it.uiEvent != null && (intent is DeviceMgrIntent.InitialIntent || it.uiEvent !is DeviceMgrViewState.UiEvent.InitialSuccess) }) return
            Thread.sleep(50)
        }
    }

    /** The names the backend keeps for the account's ropes: a rename is the bind's remark name. */
    private fun names() = services.deviceService.getBindDevices(InputValidator.createJsonRequestBody("{}")).blockingFirst().data.bind_devices!!.map { it.remark_name }

    @Test
    fun renamingABoundRopeReachesTheBackendAndTheAppsList() {
        val bind = open("dora@example.com", "C8:00:00:00:01:01")
        // The initial load lists exactly the one rope bound in open.
        assertEquals(listOf(bind.device_id), states.firstNotNullOf { it.uiEvent as? DeviceMgrViewState.UiEvent.InitialSuccess }.items.map { it.device_id })
        send(DeviceMgrIntent.ModifyNameIntent("Blue", bind.device_id))
        assertTrue(states.any { it.uiEvent is DeviceMgrViewState.UiEvent.ModifySuccess })
        assertEquals("Blue", db.bindDao().getByDeviceId(bind.device_id)!!.remark_name)
        assertEquals(listOf("Blue"), names())
        // A one-letter name is refused with the validator's message 9009, and the backend keeps
        // "Blue".
        send(DeviceMgrIntent.ModifyNameIntent("B", bind.device_id))
        assertEquals(InputValidator.getErrorMessage(9009), (states.firstNotNullOf { it.errors } as Errors.SimpleMessageError).simpleMessage)
        assertEquals(listOf("Blue"), names())
    }

    @Test
    fun unbindingRemovesTheRopeOnlyOnceTheBackendHasIt() {
        val bind = open("eli@example.com", "C8:00:00:00:01:02")
        send(DeviceMgrIntent.UnbindIntent(bind))
        assertTrue(states.any { it.uiEvent is DeviceMgrViewState.UiEvent.DelBindSuccess })
        assertNull(db.bindDao().getByDeviceId(bind.device_id))
        assertTrue(names().isEmpty())
        // The local row is put back after the backend has already dropped the bind. The second
        // unbind therefore meets the backend's refusal 11003, and the local row must survive it.
        db.bindDao().insert(bind)
        send(DeviceMgrIntent.UnbindIntent(bind))
        assertEquals(InputValidator.getServerErrorMessage("11003"), (states.firstNotNullOf { it.errors } as Errors.SimpleMessageError).simpleMessage)
        assertEquals(bind.mac, db.bindDao().getByDeviceId(bind.device_id)!!.mac)
    }
}
