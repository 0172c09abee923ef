/*
 * Declares the Room operations on room_translate: a replacing batch insert, a delete of every row,
 * and a read of all rows for one language.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galvilio.norleRix.entity.room.RoomTranslate

/** The downloaded translations (room_translate). */
@Dao
@JvmSuppressWildcards
interface TransDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(roomTranslates: List<RoomTranslate>)

    @Query("DELETE FROM room_translate")
    fun deleteAll()

    @Query("SELECT * FROM room_translate WHERE language = :language")
    fun loadAllTranslate(language: String): List<RoomTranslate>
}
