/*
 * Reads a group's members from the local database as a Flowable of RoomUser lists.
 */
package com.galvilio.norleRix.ui.group.test

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.LogUtil

import io.reactivex.Flowable

class TestResultLocalDataSource(private val db: DataBase)
    : ILocalDataSource {

    fun queryGroupMember(groupId:String): Flowable<List<RoomUser>> = run {
        // The log runs once when the method is called, not on each value the returned Flowable
        // later emits.
        LogUtil.log(javaClass.name, "queryGroup")
        db.userReposDao().queryGroupMember(groupId)
    }


}
