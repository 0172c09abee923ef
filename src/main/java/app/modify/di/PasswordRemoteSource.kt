/*
 * Sends a password change request to the server. The modify model is serialised to JSON, wrapped
 * as a request body and posted through the login service.
 */
package app.modify.di

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.PsdResetResp
import com.galvilio.norleRix.entity.PswModifyModel
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import io.reactivex.Flowable

class PasswordRemoteSource(val serviceManager:ServiceManager, val schedulers: SchedulerProvider):RemoteDataSource{

    fun modifyPsw(resp: PswModifyModel): Flowable<BaseResponse<PsdResetResp>>{
        val any = JsonModel.toJson3(resp)
        // The Flowable subscribes on the IO scheduler, so the network call runs off the caller's
        // thread. No observeOn is set here.
        return serviceManager.loginService.updatePassword(
            InputValidator.instance.createJsonRequestBody(any)
        ).subscribeOn(schedulers.io())
    }
}
