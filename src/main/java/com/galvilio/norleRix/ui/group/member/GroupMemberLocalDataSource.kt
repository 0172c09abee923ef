/*
 * Reads a group's members from the Room database as a Flowable for the group-member repository.
 */
package com.galvilio.norleRix.ui.group.member

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.LogUtil
import io.reactivex.Flowable

class GroupMemberLocalDataSource(private val db:DataBase) : ILocalDataSource {


    fun queryGroupMember(groupId:String) : Flowable<List<RoomUser>>{
        LogUtil.log("GroupSettingDataSourceRepository","queryGroup")
        // The DAO's Flowable is returned as is, with no scheduler applied here, unlike the remote
        // source's calls.
        return  db.userReposDao().queryGroupMember(groupId)
    }


}
