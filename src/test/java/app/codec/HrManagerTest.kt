/*
 * Checks the heart-rate zones and session results that HrManager builds from the user and band
 * saved through SpHelper. Each test starts from the manager's shared instance, and reset() clears
 * its readings.
 */
package app.codec

import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.utils.SpHelper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/** Heart-rate zones and results from the saved user and the bound band. */
@RunWith(RobolectricTestRunner::class)
class HrManagerTest {

    @Test
    fun zonesFollowTheSavedUsersSexAndAgeElseAnAdultDefault() {
        // The birthday is January 1 of the year forty years back, so the user has turned 40 this
        // year whatever today's date is.
        val year = Calendar.getInstance().get(Calendar.YEAR) - 40
        SpHelper.putUser("""{"sex":1,"birthday":"$year-01-01"}""")
        assertEquals(listOf(93, 111, 130, 148, 167, 186), HrManager.getInstance().loadUserProfile().hrRangeBounds.toList())
        // An empty saved user has no sex or birthday, so loadUserProfile falls back to the adult
        // bounds asserted on the next line.
        SpHelper.putUser("")
        assertEquals(listOf(98, 117, 137, 156, 176, 196), HrManager.getInstance().loadUserProfile().hrRangeBounds.toList())
    }

    @Test
    fun aSessionsHeartResultNamesTheBoundBand() {
        SpHelper.putAccount("""{"uid":"u1"}""")
        SpHelper.addDeviceBLEToListByDevice(RoomDevice().apply { mac = "C8:00:00:00:00:03"; name = "Band"; device_type = 300 })
        // reset() returns the same instance with its readings cleared, so readings from earlier
        // tests are not counted.
        val hr = HrManager.getInstance().reset()
        hr.addHr(95)
        val result = hr.calculateHrResult()
        assertEquals("Band", result.hr_device_name)
        assertEquals(95, result.hr_max)
    }

    @Test
    fun theAverageLeavesOutOneHighestAndOneLowestReading() {
        SpHelper.putAccount("""{"uid":"u1"}""")
        val hr = HrManager.getInstance().reset()
        hr.hrList.addAll(listOf(80, 80, 80, 90, 100))
        // Sorted, the readings are 80, 80, 80, 90, 100. One 80 and the 100 are dropped, leaving
        // 250 / 3, which integer division truncates to 83.
        assertEquals(83, hr.calculateHrResult().hr_average) // (80 + 80 + 90) / 3
    }
}
