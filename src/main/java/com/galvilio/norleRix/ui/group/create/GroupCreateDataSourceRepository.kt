/*
 * Repository for group creation that turns a RoomGroup into JSON and passes it to the remote
 * source, returning the server's response stream.
 */
package com.galvilio.norleRix.ui.group.create

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.utils.toJson

import io.reactivex.Flowable

class GroupCreateDataSourceRepository(
        remoteDataSource: GroupCreateRemoteDataSource,
        localDataSource: GroupCreateLocalDataSource
) : BaseRepositoryBoth<GroupCreateRemoteDataSource, GroupCreateLocalDataSource>(remoteDataSource, localDataSource) {


    /**
     * Serializes the group with toJson and forwards the string, returning the remote Flowable as
     * is, with no mapping, caching or local write.
     */
    fun groupCreate(group: RoomGroup): Flowable<BaseResponse<CommonResp>> {

        return remoteDataSource.groupCreate(group.toJson())
    }

}
