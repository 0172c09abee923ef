package group.create

import app.base.RepositoryBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomGroup
import com.galvilio.norleRix.utils.JsonModel
import io.reactivex.Flowable

class GroupCreateRepository(
    remoteDataSource: GroupCreateRemoteDataSource,
    localDataSource: GroupCreateLocalDataSource
) : RepositoryBase<GroupCreateRemoteDataSource, GroupCreateLocalDataSource>(remoteDataSource, localDataSource) {

  fun createGroup(group: RoomGroup): Flowable<BaseResponse<CommonResp>> {
    return remoteDataSource.createGroup(JsonModel.toJson3(group))
  }
}
