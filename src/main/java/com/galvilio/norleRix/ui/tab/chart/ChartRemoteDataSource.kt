/*
 * Sends the skip-deletion JSON to the user service as a request body, subscribing on the io
 * scheduler so the network call runs off the caller's thread.
 */
package com.galvilio.norleRix.ui.tab.chart

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.InputValidator

import io.reactivex.Flowable

class ChartRemoteDataSource constructor(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider
):IRemoteDataSource, app.base.RemoteDataSource {

    /**
     * Expects JSON already serialized by the repository; no observeOn is set, so results arrive on
     * the io thread unless the caller switches.
     */
    fun skipDel(json: String): Flowable<BaseResponse<CommonResp>> {
        return serviceManager.userService.deleteSkipData(InputValidator.createJsonRequestBody(json)).subscribeOn(schedulers.io())
    }
}
