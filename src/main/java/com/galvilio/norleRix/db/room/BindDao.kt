/*
 * Declares Room access to room_bind: inserts that replace conflicting rows, single-row lookups by
 * mac or device_id, deletes, a rename, and reads of one uid's rows either as a Flowable or once.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galvilio.norleRix.entity.room.RoomBind
import io.reactivex.Flowable

/** The devices bound to each account (room_bind). */
@Dao
@JvmSuppressWildcards
interface BindDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(roomBind: RoomBind)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(roomBinds: List<RoomBind>)

    @Query("SELECT * FROM room_bind WHERE mac = :mac LIMIT 1")
    fun getByMac(mac: String): RoomBind?

    @Query("SELECT * FROM room_bind WHERE device_id = :device_id LIMIT 1")
    fun getByDeviceId(device_id: String): RoomBind?

    @Query("DELETE FROM room_bind WHERE device_id = :device_id")
    fun deleteByDeviceId(device_id: String)

    @Query("DELETE FROM room_bind")
    fun deleteAlBind()

    /**
     * Emits the list again after changes to room_bind; loadAccountBindDevices2 runs the same query
     * once and blocks the caller.
     */
    @Query("SELECT * FROM room_bind WHERE uid = :uid")
    fun loadAccountBindDevices(uid: String): Flowable<List<RoomBind>>

    @Query("SELECT * FROM room_bind WHERE uid = :uid")
    fun loadAccountBindDevices2(uid: String): List<RoomBind>

    /**
     * Only remark_name changes; the name column keeps its stored value.
     */
    @Query("UPDATE room_bind SET remark_name = :name WHERE device_id = :device_id")
    fun updateDeviceName(name: String, device_id: String)
}
