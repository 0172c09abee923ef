/*
 * Declares one bulk write of RoomBust rows; Room builds the SQL from the annotation.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import com.galvilio.norleRix.entity.room.RoomBust

/** Body measurements (room_bust); BustDao_Impl holds the SQL. */
@Dao
@JvmSuppressWildcards
interface BustDao {
    /**
     * Rows that clash on a unique column are replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(roomBust: List<RoomBust>)
}
