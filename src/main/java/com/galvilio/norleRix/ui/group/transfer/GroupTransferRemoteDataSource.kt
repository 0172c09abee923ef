/*
 * Sends the group transfer request to the user service. It turns the JSON string into a request
 * body and moves the subscription onto the io scheduler.
 */
package com.galvilio.norleRix.ui.group.transfer

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.InputValidator

import io.reactivex.Flowable

class GroupTransferRemoteDataSource
constructor(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : IRemoteDataSource {


    fun groupTransfer(json: String): Flowable<BaseResponse<CommonResp>> = run {
        // subscribeOn starts the network call on the io scheduler whenever the caller subscribes;
        // the thread results are observed on is left to the caller.
        serviceManager.userService.transferGroup(InputValidator.createJsonRequestBody(json))
            .subscribeOn(schedulers.io())

    }

}
