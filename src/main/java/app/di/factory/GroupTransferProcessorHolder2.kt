/*
 * Repository over both group transfer sources: fetchGroupSetting sends a serialized
 * GroupSettingReqModel remotely, and getGroupMembers reads members locally by string id. Both use
 * !!, so a null base-class source throws.
 */
package app.di.factory

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.GroupSettingReqModel
import com.galvilio.norleRix.utils.JsonUtil

class GroupTransferProcessorHolder2(
    remoteDataSource: GroupTransferRemoteDataSource,
    localDataSource: GroupTransferLocalDataSource

) : RepositoryBase<GroupTransferRemoteDataSource, GroupTransferLocalDataSource>(remoteDataSource, localDataSource) {

    fun fetchGroupSetting(groupID: Long) = remoteDataSource!!.requestGroupTransfer(JsonUtil.toJson3(GroupSettingReqModel(groupID)))
    fun getGroupMembers(groupId: String) = localDataSource!!.queryGroupMembers(groupId)

}
