/*
 * Checks how skip records from the server are merged into the local skip table through
 * HandleSkipDataUnit. A first call seeds d1, and a second call brings an update to d1, a new
 * record and one with no jumps. The test then reads the rows back through the DAO and checks the
 * last-skip JSON that SpHelper keeps.
 */
package com.galvilio.norleRix.utils

import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomSkip
import common.AppModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The skip records a login brings from the server (HandleSkipDataUnit.processRemoteSkipData, as LoginLocalSourceImpl calls it). */
@RunWith(RobolectricTestRunner::class)
class RemoteSkipRecordsTest {
    /**
     * Each test gets its own database from the app's module, and close() shuts it after the test.
     */
    private val db: DataBase = AppModule().provideUserDatabase(RuntimeEnvironment.getApplication())

    @After
    fun close() = db.close()

    /**
     * Every record belongs to uid u1 and suid s1, the same pair the DAO query reads back.
     */
    private fun skip(dataId: String, count: Int, time: Int) = RoomSkip().apply {
        uid = "u1"; suid = "s1"; data_id = dataId; skip_count = count; measured_time = time
    }

    @Test
    fun countedRecordsAreStoredOnceAndTheNewestBecomesTheLastSkip() {
        // Seeding d1 with 50 means the next call must replace that row, not add a second one.
        HandleSkipDataUnit.processRemoteSkipData(db, listOf(skip("d1", 50, 1000)))
        // d3 is the newest record but has no jumps, so d2 at 2000 is expected to become the last
        // skip.
        val stored = HandleSkipDataUnit.processRemoteSkipData(db, listOf(skip("d1", 60, 1000), skip("d2", 80, 2000), skip("d3", 0, 3000)))

        assertTrue(stored)
        // There is a single d1 row carrying 60 and no d3 row.
        assertEquals(listOf("d1" to 60, "d2" to 80), db.skipDao().queryAllSkip("u1", "s1").blockingFirst().map { it.data_id to it.skip_count })
        assertTrue(SpHelper.getLastSkipData().contains("\"data_id\":\"d2\""))
    }
}
