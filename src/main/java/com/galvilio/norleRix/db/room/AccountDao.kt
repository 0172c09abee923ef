/*
 * Declares the Room operations on room_account: insert and update replace a conflicting row, one
 * call empties the table, and the uid lookup returns an RxJava Flowable.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.galvilio.norleRix.entity.room.RoomAccount
import io.reactivex.Flowable

/** The signed-in accounts (room_account); AccountDao_Impl holds the SQL. */
@Dao
interface AccountDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(roomAccount: RoomAccount)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateAccount(roomAccount: RoomAccount)

    @Query("DELETE FROM room_account")
    fun deleteAllAccount()

    /**
     * The element type is not nullable, so when no row has this uid the stream emits nothing.
     */
    @Query("SELECT * FROM room_account WHERE uid=:uid ")
    fun queryByUid(uid: Long): Flowable<RoomAccount>
}
