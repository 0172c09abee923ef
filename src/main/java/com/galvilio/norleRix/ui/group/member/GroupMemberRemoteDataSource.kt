package com.galvilio.norleRix.ui.group.member

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Flowable

class GroupMemberRemoteDataSource(
        private val serviceManager: ServiceManager,
        private val schedulers: SchedulerProvider
) : IRemoteDataSource {


    /**
     * InputValidator wraps the json string into a request body. subscribeOn(io) runs the call on the
     * io scheduler whichever thread subscribes.
     */
    fun memberAdd(json: String) : Flowable<BaseResponse<CommonResp>> =
            serviceManager.userService.addGroupMember(InputValidator.createJsonRequestBody(json)).subscribeOn(schedulers.io())

    /**
     * Same wrapping and io scheduling as memberAdd.
     */
    fun memberDel(json: String) : Flowable<BaseResponse<CommonResp>> =
            serviceManager.userService.deleteGroup(InputValidator.createJsonRequestBody(json)).subscribeOn(schedulers.io())


}
