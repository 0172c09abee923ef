package com.galvilio.norleRix.ui.del

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Flowable

class AccountDelRemoteDataSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
) : IRemoteDataSource {


    /**
     * The json is wrapped into a request body by InputValidator; the call runs on the io scheduler
     * and the caller picks the observe thread.
     */
    fun accountDel(json: String): Flowable<BaseResponse<CommonResp>> {
        return serviceManager.userService
            .deleteAccount(InputValidator.createJsonRequestBody(json))
            .subscribeOn(schedulers.io())
    }
}
