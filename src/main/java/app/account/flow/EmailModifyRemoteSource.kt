/*
 * Sends an email change request to the user service as a JSON body built from the request model.
 */
package app.account.flow

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.EmailModifyReqModel
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import io.reactivex.Flowable

class EmailModifyRemoteSource(val serviceManager: ServiceManager,val schedulers: SchedulerProvider): RemoteDataSource {


    fun modifyEmail(req: EmailModifyReqModel): Flowable<BaseResponse<CommonResp>> {
        // Work is subscribed on the io scheduler and observed on the ui scheduler, so subscribers
        // get the response or error on the ui scheduler.
        return serviceManager.userService.modifyEmail(
                InputValidator.createJsonRequestBody(JsonModel.toJson3(req)))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }


}
