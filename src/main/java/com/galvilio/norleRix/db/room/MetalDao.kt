/*
 * Declares bulk insert, update, full clear and two reads of RoomMetal rows; loadMetal returns an
 * RxJava stream, while loadMetal2 reads the rows once.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galvilio.norleRix.entity.room.RoomMetal
import io.reactivex.Flowable

/** The medals (room_metal). */
@Dao
@JvmSuppressWildcards
interface MetalDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(roomMetals: List<RoomMetal>)

    /**
     * With no onConflict given, a unique-column clash aborts the update instead of replacing the
     * other row.
     */
    @Update
    fun update(roomMetal: RoomMetal)

    @Query("DELETE FROM room_metal")
    fun deleteAllMetal()

    @Query("SELECT * FROM room_metal")
    fun loadMetal(): Flowable<MutableList<RoomMetal>>

    @Query("SELECT * FROM room_metal")
    fun loadMetal2(): List<RoomMetal>
}
