/*
 * Exposes the settings screen's two remote calls, logout and saving a user setting, as Flowable
 * streams. Each builds its request body with InputValidator and calls a service taken from
 * ServiceManager.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable

class SettingRemoteDataSource constructor(
    val serviceManager: ServiceManager,
    val schedulers: SchedulerProvider
) : IRemoteDataSource{

    /**
     * Sends an empty body through InputValidator. Work is subscribed on the io scheduler, so callers
     * choose where results are observed.
     */
    fun logOut(): Flowable<BaseResponse<LoginResp>> {
        return serviceManager.loginService.logout(InputValidator.createJsonRequestBody(""))
            .subscribeOn(schedulers.io())
    }

    fun userSetting(map: UserSettingReqModel): Flowable<BaseResponse<UserSettingResp>> {
        // Unlike logOut, the body here is the request model turned into JSON by toJson.
        // subscribeOn again places the call on the io scheduler, and observeOn is left to the
        // caller.
        return serviceManager.userService.setUserSetting(InputValidator.createJsonRequestBody(map.toJson()))
            .subscribeOn(schedulers.io())
    }
}
