/*
 * Sends the group-creation request to the remote user service.
 */
package group.create

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Flowable

class GroupCreateRemoteDataSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : RemoteDataSource {

  internal fun createGroup(
      groupJson: String
  ): Flowable<BaseResponse<CommonResp>> {
    // Wraps the already-serialized JSON in a request body through InputValidator and subscribes on
    // the io scheduler, so the call does not run on the caller's thread.
    return serviceManager.userService.createGroup(InputValidator.createJsonRequestBody(groupJson))
        .subscribeOn(schedulers.io())
  }
}
