/*
 * Drives the SkipDeviceManager singleton against simulated ropes and a heart-rate band declared in
 * the DeviceManager.DEVICES_PROPERTY system property. The StandAlone rule resets the singletons
 * around each test. setUp starts the SDK, then registers one data delegate for live and history
 * records and one heart-rate delegate. tearDown removes both delegates and unbinds all three
 * devices. A device acts only once activated, and its records arrive only as idle advances the
 * main looper's clock. Each test therefore runs in the order: activate, start, idle, assert.
 */
package app.device.listener

import android.bluetooth.BluetoothAdapter
import android.os.Looper
import com.galvilio.norleRix.StandAlone
import org.junit.Rule
import org.robolectric.RuntimeEnvironment
import cn.galvilio.icdevicemanager.model.device.ICDevice
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICDeviceConnectState
import cn.galvilio.icdevicemanager.model.other.ICConstant.ICSkipStatus
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.utils.SpHelper
import device.manager.DeviceManager
import devicedata.SkipRecord
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The app's SkipDeviceManager against the simulated ropes of the device SDK stand-in. */
@RunWith(RobolectricTestRunner::class)
class SkipDeviceManagerTest {
    @get:Rule val alone = StandAlone()

    /**
     * These three addresses must match the first field of the entries that setUp writes to
     * DEVICES_PROPERTY.
     */
    private val rope = "C8:00:00:00:00:01"
    private val s2 = "C8:00:00:00:00:02"
    private val band = "C8:00:00:00:00:03"
    private val manager = SkipDeviceManager.getInstance()
    private val records = mutableListOf<SkipRecord>()
    private val history = mutableListOf<SkipRecord>()
    private val rates = mutableListOf<Int>()
    /**
     * The device argument is ignored, so rates holds every band reading in arrival order.
     */
    private val hr = DeviceIntListener { _, value -> rates.add(value) }
    private val data = object : DeviceDataListener {
        override fun onMeasureData(device: ICDevice, data: SkipRecord) {
            records.add(data)
        }

        override fun onHistoryData(device: ICDevice, data: SkipRecord) {
            history.add(data)
        }
    }

    /**
     * Advances Robolectric's main-looper clock by the given seconds and runs what falls due. The
     * simulated devices post their records this way, so seconds of jumping pass only inside idle.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Before
    fun setUp() {
        // Entries are separated by semicolons, and each has comma-separated fields: address, name,
        // type, model and a number. The band's number, 95, comes back as its heart rate in
        // heartRateComesFromTheBand.
        System.setProperty(
            DeviceManager.DEVICES_PROPERTY,
            "$rope,Rope,Skip,Default,120;$s2,Rope S2,Skip,RopeS2,60;$band,Band,HR,Default,95"
        )
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        SpHelper.putUid("user-1")
        manager.initSDK(RuntimeEnvironment.getApplication())
        // This gives initialisation a second to complete on the main looper before delegates are
        // added. scanListsTheRopesThatAreNotBound checks the result with isSdkInited.
        idle(1)
        manager.addSkipDataDelegate(data)
        manager.addBleHrDelegate(hr)
    }

    @After
    fun tearDown() {
        manager.removeSkipDataDelegate(data)
        manager.removeBleHrDelegate(hr)
        manager.removeDevices(mutableListOf(rope, s2, band))
        // Lets the disconnects that removeDevices queues run before the rule's cleanup.
        idle(1)
    }

    private fun activate(mac: String) {
        manager.addActiveDevices(listOf(mac))
        idle(1)
    }

    @Test
    fun scanListsTheRopesThatAreNotBound() {
        // Marking the rope as bound keeps it out of the scan results. It is unmarked before the
        // assertions.
        SpHelper.addMacToMacList(rope)
        val found = mutableListOf<RoomDevice>()
        manager.setScanDelegate(RoomDeviceListener { found.add(it) })
        manager.startScan2()
        idle(1)
        manager.stopScan2()
        SpHelper.removeMacToMacList(rope)
        assertTrue(manager.isSdkInited())
        // distinct() is used because a device may be reported more than once during the scan
        // second.
        assertEquals(listOf(s2 to 19, band to 300), found.map { it.mac to it.device_type }.distinct())
    }

    @Test
    fun countModeSendsRecordsUntilItsTarget() {
        val states = mutableListOf<ICDeviceConnectState>()
        val connect = DeviceConnectListener { _, state -> states.add(state) }
        // The listener is present only while the rope is activated, so states must hold exactly
        // one Connected.
        manager.addConnectStateDelegate(connect)
        activate(rope)
        manager.removeConnectStateDelegate(connect)
        assertEquals(listOf(ICDeviceConnectState.ICDeviceConnectStateConnected), states)
        assertTrue(manager.isDeviceConnected(rope))

        manager.startSkip(rope, 2, 10)
        idle(10)
        // The count climbs 2 per simulated second and stops at the target of 10. Only the last
        // record is stabilized.
        assertEquals(listOf(2, 4, 6, 8, 10), records.map { it.skipCount })
        assertEquals(listOf(false, false, false, false, true), records.map { it.isStabilized })
    }

    @Test
    fun timingModeEndsAtItsTimeAndStopEndsFreeMode() {
        activate(rope)
        manager.startSkip(rope, 1, 3)
        idle(5)
        assertEquals(listOf(1, 2, 3), records.map { it.elapsedTime })
        // Three seconds at 2 skips per second gives 6.
        assertEquals(6, records.last().skipCount)
        assertTrue(records.last().isStabilized)

        records.clear()
        manager.startSkip(rope, 0, 0)
        idle(2)
        manager.stopSkip(rope)
        idle(3)
        // Two seconds of free jumping give 2 and 4. stopSkip then adds one stabilized record that
        // repeats the count of 4.
        assertEquals(listOf(2, 4, 4), records.map { it.skipCount })
        assertTrue(records.last().isStabilized)
    }

    @Test
    fun s2IntervalTrainingRestsBetweenGroups() {
        activate(s2)
        manager.startSkipExt(s2, 951, 2, 1, 2)
        idle(6)
        assertEquals(
            listOf(ICSkipStatus.ICSkipStatusJumping, ICSkipStatus.ICSkipStatusRest, ICSkipStatus.ICSkipStatusJumping,
                ICSkipStatus.ICSkipStatusJumping, ICSkipStatus.ICSkipStatusJumpOver),
            records.map { it.status }
        )
        // Each entry of interrupts records one finished group. Both groups hold 2 skips.
        assertEquals(listOf(2, 2), records.last().interrupts.map { it.count })
    }

    @Test
    fun onlyAnActivatedRopeSkipsAndOnlyTheS2TakesIntervals() {
        // This call comes before activation and must be ignored. The startSkipExt on the plain
        // rope must also send nothing, so no record at all may arrive.
        manager.startSkip(rope, 2, 10)
        activate(rope)
        manager.startSkipExt(rope, 951, 2, 1, 2)
        idle(3)
        assertEquals(emptyList<SkipRecord>(), records)
    }

    @Test
    fun aSessionCutOffComesBackAsHistory() {
        activate(rope)
        manager.startSkip(rope, 2, 100)
        idle(2)
        // Removing the rope two seconds in cuts the session off at a count of 4. Activating it
        // again delivers that count through onHistoryData.
        manager.removeDevice(rope)
        idle(1)
        activate(rope)
        assertEquals(listOf(4), history.map { it.skipCount })
    }

    @Test
    fun heartRateComesFromTheBand() {
        activate(band)
        idle(2)
        assertEquals(listOf(95, 95), rates.take(2))
    }
}
