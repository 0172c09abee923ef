/*
 * Declares the Room operations on skip records in room_skip: replacing inserts and updates,
 * deletes by data_id or of every row, and reads filtered by uid and suid, most of them ordered by
 * measured_time. queryAllSkip returns a Flowable, and every other read is a blocking call.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galvilio.norleRix.entity.room.RoomSkip
import io.reactivex.Flowable

/** Skip records (room_skip); SkipDao_Impl holds the SQL. */
@Dao
@JvmSuppressWildcards
interface SkipDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(skipEntity: RoomSkip)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(skipEntityList: List<RoomSkip>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(skipEntity: RoomSkip)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateList(skipEntityList: List<RoomSkip>)

    @Query("DELETE FROM room_skip WHERE data_id = :data_id")
    fun deleteByDataId(data_id: String)

    @Query("DELETE FROM room_skip")
    fun deleteAll()

    @Query("SELECT * FROM room_skip WHERE uid=:uid and suid=:suid   ORDER BY measured_time ASC  ")
    fun queryAllSkip(uid: String, suid: String): Flowable<List<RoomSkip>>

    /**
     * Keeps only rows with is_deleted 0 and a skip_count above 0, oldest first.
     */
    @Query("SELECT * FROM room_skip WHERE uid=:uid and suid=:suid and is_deleted=0 and skip_count>0 ORDER BY measured_time ASC")
    fun queryAllSkipByStatistic(uid: String, suid: String): List<RoomSkip>

    @Query("SELECT * FROM room_skip WHERE uid=:uid and suid=:suid and synchronize=1")
    fun queryNotSys(uid: String, suid: String): List<RoomSkip>

    @Query("SELECT * FROM room_skip WHERE data_id=:data_id ")
    fun queryByDataId(data_id: String): RoomSkip?

    @Query("SELECT * FROM room_skip WHERE uid=:uid and suid=:suid  ORDER BY measured_time DESC  ")
    fun queryLastSkip(uid: String, suid: String): List<RoomSkip>

    /**
     * The window is measured_time in (time, time+86400]. With time 1000, rows from 1001 through
     * 87400 are returned, newest first, leaving out rows whose is_deleted is not 0. getOneDaySkip
     * runs the same SQL.
     */
    @Query("SELECT * FROM room_skip WHERE uid=:uid and suid=:suid and measured_time>:time and measured_time<=:time+86400 and is_deleted=0 ORDER BY measured_time DESC  ")
    fun getTodaySkip(uid: String, suid: String, time: Int): List<RoomSkip>

    /**
     * Uses the same window as getTodaySkip and also drops rows whose mode is 4.
     */
    @Query("SELECT * FROM room_skip WHERE uid=:uid and suid=:suid and mode!=4 and measured_time>:time and measured_time<=:time+86400 and is_deleted=0 ORDER BY measured_time DESC  ")
    fun getTodaySkipWithoutCourse(uid: String, suid: String, time: Int): List<RoomSkip>

    @Query("SELECT * FROM room_skip WHERE uid=:uid and suid=:suid and measured_time>:time and measured_time<=:time+86400 and is_deleted=0 ORDER BY measured_time DESC  ")
    fun getOneDaySkip(uid: String, suid: String, time: Int): List<RoomSkip>

    /**
     * Returns a list of at most one element, the newest row with skip_count above 0, or an empty
     * list when there is none.
     */
    @Query("SELECT * FROM room_skip WHERE  uid=:uid and suid=:suid and skip_count >0 and is_deleted=0 ORDER BY measured_time DESC limit 1")
    fun queryLastSkipEffect(uid: String, suid: String): List<RoomSkip>

    @Query("SELECT * FROM room_skip WHERE  uid=:uid and suid=:suid and skip_count >0  and mode!=4 and is_deleted=0 ORDER BY measured_time DESC limit 1")
    fun queryLastSkipEffectWithoutCourse(uid: String, suid: String): List<RoomSkip>

    /**
     * Unlike the two queries above, these two do not filter out deleted rows or rows with a
     * skip_count of 0.
     */
    @Query("SELECT * FROM room_skip WHERE  uid=:uid and suid=:suid and mac=:mac ORDER BY measured_time DESC limit 1")
    fun queryLastTrainByMac(uid: String, suid: String, mac: String): List<RoomSkip>

    @Query("SELECT * FROM room_skip WHERE  uid=:uid and suid=:suid and hw_id=:hw_id ORDER BY measured_time DESC limit 1")
    fun queryLastByHwID(uid: String, suid: String, hw_id: String): List<RoomSkip>
}
