/*
 * Reads a group's members from the local database for the transfer screen and logs each call.
 */
package com.galvilio.norleRix.ui.group.transfer

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.LogUtil

import io.reactivex.Flowable

class GroupTransferLocalDataSource(private val db: DataBase)
    : ILocalDataSource {

    fun queryGroupMember(groupId:String): Flowable<List<RoomUser>> = run {
        // Logs once per call, before the returned Flowable is subscribed.
        LogUtil.log("GroupTransferLocalDataSource", "queryGroupMember")
        db.userReposDao().queryGroupMember(groupId)
    }

}
