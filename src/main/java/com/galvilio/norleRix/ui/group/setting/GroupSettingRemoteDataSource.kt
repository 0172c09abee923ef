package com.galvilio.norleRix.ui.group.setting

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Flowable

class GroupSettingRemoteDataSource(
        private val serviceManager: ServiceManager,
        private val schedulers: SchedulerProvider
) : IRemoteDataSource {


    /**
     * The json is wrapped into a request body, and the call runs on the io scheduler. Results
     * arrive on that thread unless observed elsewhere.
     * Disbanding is users/deleteaccount with the password (groupDisband in http.service.UserService).
     */
    fun groupDisband(json: String) : Flowable<BaseResponse<CommonResp>> =
            serviceManager.userService.deleteAccount(InputValidator.createJsonRequestBody(json)).subscribeOn(schedulers.io())

}
