package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Query
import com.galvilio.norleRix.entity.room.RoomGroup

/** The groups of each user (room_group). */
@Dao
interface GroupDao {
    @Query("SELECT * FROM room_group WHERE uid = :uid")
    fun queryGroup(uid: String): List<RoomGroup>
}
