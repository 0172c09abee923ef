/*
 * Repository for the group transfer screen that reads group members from the local source and
 * sends transfer requests through the remote source.
 */
package com.galvilio.norleRix.ui.group.transfer

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.GroupSettingReqModel
import com.galvilio.norleRix.entity.room.RoomUser
import com.galvilio.norleRix.utils.toJson

import io.reactivex.Flowable

class GroupTransferDataSourceRepository(remoteDataSource: GroupTransferRemoteDataSource, localDataSource: GroupTransferLocalDataSource)
    : BaseRepositoryBoth<GroupTransferRemoteDataSource, GroupTransferLocalDataSource>(remoteDataSource, localDataSource) {

    fun queryGroupMember(groupId:String): Flowable<List<RoomUser>> = run {
        localDataSource.queryGroupMember(groupId)
    }

    fun groupTransfer(memberId: Long): Flowable<BaseResponse<CommonResp>> = run {
        // Builds a request model with only memberId set and serializes it to JSON. The remote
        // source then wraps that string in a request body.
        remoteDataSource.groupTransfer(GroupSettingReqModel(memberId = memberId).toJson())

    }

}
