/*
 * Declares the Room operations on room_metal_parent: a replacing insert of a batch of groups and a
 * delete that empties the table.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galvilio.norleRix.entity.room.RoomParentMetal

/** The medal groups (room_metal_parent). */
@Dao
@JvmSuppressWildcards
interface ParentMetalDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(roomParentMetals: List<RoomParentMetal>)

    @Query("DELETE FROM room_metal_parent")
    fun deleteMetalParent()
}
