/*
 * Serves the group settings screen: group lists come from the local data source and disband
 * requests go to the remote one, both returned as Flowables.
 */
package com.galvilio.norleRix.ui.group.setting

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DelAccountReqModel
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.utils.toJson

import io.reactivex.Flowable

class GroupSettingDataSourceRepository(
    remoteDataSource: GroupSettingRemoteDataSource,
    localDataSource: GroupSettingLocalDataSource) : BaseRepositoryBoth<GroupSettingRemoteDataSource, GroupSettingLocalDataSource>(remoteDataSource, localDataSource){

    fun queryGroup(): Flowable<List<RoomGroup>> {
        return localDataSource.queryGroup()
    }

    /**
     * The argument is wrapped in DelAccountReqModel and sent as its JSON string, so the remote
     * call receives serialized text, not the raw value.
     */
    fun groupDisband( password:String):Flowable<BaseResponse<CommonResp>> =
        remoteDataSource.groupDisband(DelAccountReqModel(password).toJson())

}
