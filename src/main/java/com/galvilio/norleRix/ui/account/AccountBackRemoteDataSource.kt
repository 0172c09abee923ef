/*
 * Sends the account reset request by serializing the AccountResetReqModel to JSON, wrapping it
 * through InputValidator as a request body, and calling userService.accountReset on the injected
 * ServiceManager.
 */
package com.galvilio.norleRix.ui.account

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.AccountResetReqModel
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable

/**
 * The returned Flowable subscribes on the io scheduler and delivers on the ui scheduler, so
 * callers get replies on ui.
 */
class AccountBackRemoteDataSource(val serviceManager: ServiceManager,
                                   val schedulers: SchedulerProvider) : IRemoteDataSource
{


    /**
     * reset
     */
    fun accountReset(
        feedback: AccountResetReqModel
    ): Flowable<BaseResponse<CommonResp>> =
        serviceManager.userService
            .accountReset(
                InputValidator.createJsonRequestBody(
                    feedback.toJson()
                )
            )
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.ui())

}
