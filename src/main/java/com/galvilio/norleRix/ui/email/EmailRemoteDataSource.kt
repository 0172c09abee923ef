/*
 * Network access for the email screens: it sends an email-change request to the user service and
 * returns the server response as a Flowable.
 */
package com.galvilio.norleRix.ui.email

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.EmailModifyReqModel
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable

class EmailRemoteDataSource(val serviceManager: ServiceManager,
                            val schedulers: SchedulerProvider) : IRemoteDataSource {

    fun emailModify(req: EmailModifyReqModel): Flowable<BaseResponse<CommonResp>>{
       // The request model is serialised with toJson and wrapped as a JSON request body. The call
       // is subscribed on the io scheduler and its emissions are observed on the ui scheduler.
       return serviceManager.userService.modifyEmail(InputValidator.createJsonRequestBody(req.toJson()))
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.ui())
    }
}
