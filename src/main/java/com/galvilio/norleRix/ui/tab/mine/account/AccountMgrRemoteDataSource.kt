/*
 * Remote half of the account repository; it sends the logout request through the login service of
 * ServiceManager.
 */
package com.galvilio.norleRix.ui.tab.mine.account

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.InputValidator
import io.reactivex.Flowable


class AccountMgrRemoteDataSource (val serviceManager: ServiceManager,
                                  val schedulers: SchedulerProvider
) : IRemoteDataSource {


    fun logOut(): Flowable<BaseResponse<LoginResp>> {
        // subscribeOn puts the request on the io scheduler whatever thread subscribes. The body is
        // a JSON request body that InputValidator builds.
        return serviceManager.loginService.logout(InputValidator.createJsonRequestBody("")).subscribeOn(schedulers.io())
    }

}
