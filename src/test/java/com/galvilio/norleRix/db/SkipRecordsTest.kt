/*
 * Stores skip records and rope bindings through SkipModeDataSourceImpl, then reads them back
 * mostly through the DataBase's DAOs. JUnit builds a new instance for each test, so each test gets
 * its own db and source, and the db is closed afterwards. The second test depends on the order of
 * its saves.
 */
package com.galvilio.norleRix.db

import app.api.SchedulerProvider
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.SkipFreq
import com.galvilio.norleRix.ui.mode.free.SkipModeDataSourceImpl
import common.AppModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Skip records through the skip screens' local data source and the app's DataBase. */
@RunWith(RobolectricTestRunner::class)
class SkipRecordsTest {
    private val db: DataBase = AppModule().provideUserDatabase(RuntimeEnvironment.getApplication())
    private val source = SkipModeDataSourceImpl(db, SchedulerProvider())

    /**
     * Closes the database this instance opened, so no connection carries into the next test's new
     * db.
     */
    @After
    fun close() = db.close()

    /**
     * By default every record belongs to user u1 and rope AA:01, and suid is always s1, which is
     * what the queries below ask for.
     */
    private fun skip(dataId: String, count: Int, uid: String = "u1", mac: String = "AA:01", time: Int = 1000) =
        RoomSkip().apply {
            this.uid = uid; suid = "s1"; data_id = dataId; skip_count = count; this.mac = mac; measured_time = time
            freqs = mutableListOf(SkipFreq(30, count))
        }

    @Test
    fun savedSkipRecordsReadBackWithTheirFrequencies() {
        source.saveOrUpdateSkipData(mutableListOf(skip("d1", 50, time = 1000), skip("d2", 80, time = 2000)))

        val stored = db.skipDao().queryAllSkip("u1", "s1").blockingFirst()
        assertEquals(listOf("d1", "d2"), stored.map { it.data_id })
        assertEquals(80, stored[1].skip_count)
        // SkipFreq is compared with equals, so d2's frequency must read back as the values (30,
        // 80).
        assertEquals(SkipFreq(30, 80), stored[1].freqs[0])
    }

    @Test
    fun aSecondSaveUpdatesTheRecordButInsertOnlySaveLeavesIt() {
        source.saveOrUpdateSkipData(mutableListOf(skip("d1", 50)))
        source.saveOrUpdateSkipData(mutableListOf(skip("d1", 60)))
        // For d1, 50 is saved, then 60 replaces it, then the insert-only 70 is dropped. d2 is new
        // at 5, so the result is [60, 5].
        source.saveSkipData(mutableListOf(skip("d1", 70), skip("d2", 5)))

        val stored = db.skipDao().queryAllSkip("u1", "s1").blockingFirst()
        assertEquals(listOf(60, 5), stored.map { it.skip_count })
    }

    @Test
    fun queriesKeepToTheUserAndTheRope() {
        // d3 belongs to u2, so no u1 query may return it, even though it is on the same rope,
        // AA:01.
        source.saveSkipData(mutableListOf(skip("d1", 50, mac = "AA:01", time = 1000), skip("d2", 70, mac = "BB:02", time = 2000),
            skip("d3", 90, uid = "u2", mac = "AA:01", time = 3000)))

        assertEquals(listOf("d1", "d2"), db.skipDao().queryAllSkip("u1", "s1").blockingFirst().map { it.data_id })
        assertEquals(listOf("d1"), db.skipDao().queryLastTrainByMac("u1", "s1", "AA:01").map { it.data_id })
        // d2 comes before d1, so the later measured_time is first.
        assertEquals(listOf("d2", "d1"), db.skipDao().getTodaySkip("u1", "s1", 0).map { it.data_id })
    }

    @Test
    fun aBoundRopeIsFoundByItsMacAndAnEmptyMacFindsNothing() {
        db.bindDao().insert(RoomBind().apply { uid = "u1"; device_id = "dev1"; mac = "AA:01"; remark_name = "Rope" })

        assertEquals("Rope", source.queryBindByMac("AA:01")!!.remark_name)
        assertNull(source.queryBindByMac("CC:03"))
        assertNull(source.queryBindByMac(""))
    }
}
