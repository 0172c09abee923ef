/*
 * Declares bulk insert, single-row update and a full clear for CommonMetal rows; Room builds the
 * SQL from each annotation.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galvilio.norleRix.entity.room.CommonMetal

/** Medal templates (room_common_metal); CommonMetalDao_Impl holds the SQL. */
@Dao
@JvmSuppressWildcards
interface CommonMetalDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertList(commonMetals: List<CommonMetal>)

    /**
     * REPLACE on an update settles a unique-column clash by deleting the other row.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun update(commonMetal: CommonMetal)

    @Query("DELETE FROM room_common_metal")
    fun deleteAllMetal()
}
