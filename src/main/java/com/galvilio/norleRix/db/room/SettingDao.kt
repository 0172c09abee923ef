/*
 * Declares the Room operations on room_setting: three replacing writes (insert, insertList and
 * replace), a delete of one uid's rows, and reads by uid alone or by uid and name, the latter
 * returning null when nothing matches.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galvilio.norleRix.entity.room.RoomSetting

/** The app settings of each user (room_setting), one row per uid and setting name. */
@Dao
@JvmSuppressWildcards
interface SettingDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(roomSetting: RoomSetting)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(roomSettings: List<RoomSetting>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun replace(roomSetting: RoomSetting)

    @Query("DELETE FROM room_setting WHERE uid = :uid")
    fun deleteAllSetting(uid: String)

    /**
     * LIMIT 1 keeps the result to a single row even if several rows share the uid and name.
     */
    @Query("SELECT * FROM room_setting WHERE uid = :uid AND name = :name LIMIT 1")
    fun querySetting(uid: String, name: String): RoomSetting?

    @Query("SELECT * FROM room_setting WHERE uid = :uid")
    fun querySettingByUid(uid: String): MutableList<RoomSetting>
}
