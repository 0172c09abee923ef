/*
 * Group-creation repository that hands requests to the remote source.
 */
package group.create

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.utils.JsonUtil
import io.reactivex.Flowable

class GroupCreateRepository(
    remoteDataSource: GroupCreateRemoteDataSource,
    localDataSource: GroupCreateLocalDataSource
) : RepositoryBase(remoteDataSource, localDataSource) {

  fun createGroup(group: RoomGroup): Flowable<BaseResponse<CommonResp>> {
    // Casts the inherited remote source back to GroupCreateRemoteDataSource, the type this
    // constructor requires, and sends the group serialized by JsonUtil.toJson3.
    return (remoteDataSource as GroupCreateRemoteDataSource).createGroup(JsonUtil.toJson3(group))
  }
}
