/*
 * Sends a prebuilt JSON string to the group transfer endpoint. InputValidator wraps the string
 * into a request body, and the Flowable is subscribed on the injected io scheduler, so callers
 * need not schedule it themselves.
 */
package app.di.factory

import app.api.SchedulerContract
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Flowable

class GroupTransferRemoteDataSource(val serviceManager: ServiceManager, val schedulers: SchedulerContract.SchedulerProvider) : RemoteDataSource {

    fun requestGroupTransfer(json: String): Flowable<BaseResponse<CommonResp>> {
        return serviceManager.userService.transferGroup(
            InputValidator.instance.createJsonRequestBody(
                json
            )
        ).subscribeOn(schedulers.io())
    }
}
