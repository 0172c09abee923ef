/*
 * Declares writes, a lookup by mac and a full clear for RoomDevice rows; DeviceDao_Impl below
 * carries them out.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galvilio.norleRix.entity.room.RoomDevice

/** The devices known to the app (room_device), one row per MAC address. */
@Dao
@JvmSuppressWildcards
interface DeviceDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(roomDevice: RoomDevice)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertDevices(roomDevices: List<RoomDevice>)

    /**
     * If several rows share a mac, LIMIT 1 returns just one of them, and the query does not fix
     * which.
     */
    @Query("SELECT * FROM room_device WHERE mac = :mac LIMIT 1")
    fun getByMac(mac: String): RoomDevice?

    @Query("DELETE FROM room_device")
    fun deleteAllDevice()
}
