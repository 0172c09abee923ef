/*
 * Posts a JSON string built by the caller to the user service's password check endpoint.
 */
package app.accountdel

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Flowable

class PasswordCheckRemoteSource(val serviceManager: ServiceManager,val schedulers: SchedulerProvider): RemoteDataSource {


    fun checkPassword(json:String): Flowable<BaseResponse<CommonResp>> {
        // Only subscribeOn is set here, so results arrive on whatever thread the service emits on,
        // and the caller picks the thread it observes on.
        return serviceManager.userService.checkPassword(
                InputValidator.createJsonRequestBody(json))
                .subscribeOn(schedulers.io())
    }


}
