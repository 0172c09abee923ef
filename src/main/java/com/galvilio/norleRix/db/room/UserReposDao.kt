/*
 * Declares the Room operations on room_user: two replacing writes, for one user or a list and both
 * named updateUser, and a Flowable of the users that share a group_id.
 */
package com.galvilio.norleRix.db.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.galvilio.norleRix.entity.room.RoomUser
import io.reactivex.Flowable

/** The users (members) of each account (room_user), one row per suid. */
@Dao
@JvmSuppressWildcards
interface UserReposDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(roomUser: RoomUser)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun updateUser(roomUsers: List<RoomUser>)

    @Query("SELECT * FROM room_user WHERE group_id = :group_id")
    fun queryGroupMember(group_id: String): Flowable<List<RoomUser>>
}
