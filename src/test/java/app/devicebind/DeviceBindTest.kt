/*
 * Binds a scanned simulated rope through the view model that DeviceScanModule2 builds, against the
 * BackendServer and the app's DataBase. Each test signs a user up at the backend and stores the
 * session with SpHelper.processLogin. It then scans to get a RoomDevice and feeds the bind intents
 * to a fresh view model, collecting every state it emits. The backend keeps binds across tests, so
 * each test binds its own address.
 */
package app.devicebind

import com.galvilio.norleRix.StandAlone
import com.galvilio.norleRix.ui.Accounts
import android.bluetooth.BluetoothAdapter
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.account3.LoginRemoteSourceImpl
import app.api.SchedulerProvider
import app.device.listener.RoomDeviceListener
import app.device.listener.SkipDeviceManager
import app.network2.ServiceManager
import com.galvilio.norleRix.R
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.Errors
import com.galvilio.norleRix.entity.VerifyCodeReqModel
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.stub.server.BackendServer
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson
import device.manager.DeviceManager
import devicebind.DeviceScanIntent
import io.reactivex.Observable
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The bind screen's view model, as DeviceScanModule2 builds it, binding a simulated rope at the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceBindTest {
    @get:Rule val alone = StandAlone()

    private val rope = "C8:00:00:00:00:0B"
    private val rope2 = "C8:00:00:00:00:0C"
    private lateinit var services: ServiceManager
    private lateinit var db: DataBase

    @Before
    fun setUp() {
        // Two identical ropes with different addresses, so the refusal test does not collide with
        // the rope bound in the other test.
        System.setProperty(DeviceManager.DEVICES_PROPERTY, "$rope,Rope,Skip,Default,120;$rope2,Rope,Skip,Default,120")
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        Accounts.connect()
        services = Accounts.services
        db = Accounts.db
    }

    private fun signUp(email: String) {
        // The backend must issue a code for the email before register can present it. issuedCode
        // reads that code back from the server.
        runBlocking { services.loginService.sendSmsCode(InputValidator.createJsonRequestBody(VerifyCodeReqModel(email, "", 1, 1).toJson())) }
        val session = LoginRemoteSourceImpl(services, SchedulerProvider(), db)
            .register(email, "P", BackendServer.get().issuedCode(email)).blockingFirst()
        // Stores the new session as the signed-in user. Calling signUp again switches the current
        // uid to the new account.
        SpHelper.processLogin(session.data, db)
    }

    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /**
     * Initialises the SDK and scans for one simulated second. first() throws if the wanted address
     * was not reported.
     */
    private fun scanRope(mac: String = rope): RoomDevice {
        val manager = SkipDeviceManager.getInstance()
        manager.initSDK(RuntimeEnvironment.getApplication())
        idle(1)
        val found = mutableListOf<RoomDevice>()
        manager.setScanDelegate(RoomDeviceListener { found.add(it) })
        manager.startScan2()
        idle(1)
        manager.stopScan2()
        return found.first { it.mac == mac }
    }

    /** opens the screen's view model, taps the device and returns every state it rendered (the backend keeps binds across tests) */
    private fun bind(device: RoomDevice): List<DeviceScanViewState> {
        // A set-up FragmentActivity is needed because provideViewModel takes an activity.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val module = DeviceScanModule2()
        val vm = module.provideViewModel(activity, module.provideProcessorHolder(services, db, SchedulerProvider()))
        val states = mutableListOf<DeviceScanViewState>()
        // The subscription is made before the intents are sent, so the states produced in answer
        // to them are collected.
        vm.state.subscribe { states.add(it) }
        // BindIdle comes first; its answer is the InitialSuccess event that
        // aScannedRopeIsBoundAndJoinsTheAppsDeviceList checks first.
        vm.subscribeIntents(Observable.just(DeviceScanIntent.BindIdle, DeviceScanIntent.BindDevice(device)))
        // Polls for at most 50 rounds of 100 ms of real time. The sleep lets work on other threads
        // progress, and idle(0) runs what they posted to the main looper without moving its clock.
        // The loop stops at the first success or error state. On timeout the states gathered so
        // far are returned, and the callers' assertions fail.
        for (i in 0 until 50) {
            if (states.any { it.uiEvent is DeviceScanViewState.UiEvent.DevBindSuccess || it.errors != null }) break
            Thread.sleep(100)
            idle(0)
        }
        return states
    }

    @Test
    fun aScannedRopeIsBoundAndJoinsTheAppsDeviceList() {
        signUp("ann@example.com")
        val states = bind(scanRope())
        assertTrue(states.mapNotNull { it.uiEvent }.first() is DeviceScanViewState.UiEvent.InitialSuccess)
        val done = states.last { it.uiEvent != null }.uiEvent as DeviceScanViewState.UiEvent.DevBindSuccess
        assertEquals(rope, done.roomBind.mac)
        // The device id returned to the screen must equal the one stored in the local bind table.
        assertEquals(done.roomBind.device_id, db.bindDao().getByMac(rope)!!.device_id)
        assertTrue(rope in SpHelper.getMacList())
    }

    @Test
    fun aRopeBoundToAnotherAccountIsRefusedAndNotStored() {
        signUp("bea@example.com")
        val device = scanRope(rope2)
        bind(device)
        signUp("cal@example.com")
        // single() fails if the second bind produced no error state or more than one.
        val error = bind(device).mapNotNull { it.errors }.single() as Errors.SimpleMessageError
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.device_exist_bind), error.simpleMessage)
        // The refused bind must leave no row for the second account, whose uid is current after
        // its sign-up.
        assertTrue(db.bindDao().loadAccountBindDevices2(SpHelper.getUid()).isEmpty())
    }
}
