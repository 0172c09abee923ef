/*
 * Wraps the user service's Fitbit endpoints as Rx streams for binding, unbinding and revoking a
 * Fitbit token. Each method builds a request body, calls the service, and subscribes and observes
 * on the io scheduler, so results arrive off the main thread and callers must switch threads
 * themselves before touching UI. Revocation reads the token from stored preferences instead of
 * taking it as an argument.
 */
package com.galvilio.norleRix.ui.fitbit

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.FibitBindReqModel
import com.galvilio.norleRix.entity.UserAccess
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.GsonUtils
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson

import io.reactivex.Flowable

import okhttp3.FormBody
import okhttp3.RequestBody

class FitbitRemoteDataSource(val serviceManager: ServiceManager, val schedulers: SchedulerProvider) :
    IRemoteDataSource {


    /**
     * The model is sent as a JSON request body built by InputValidator.
     */
    fun fitbitBind(fitbit: FibitBindReqModel): Flowable<BaseResponse<CommonResp>> {
        // Subscribing and observing both on io means any downstream operator also runs on io.
        return  serviceManager.userService
            .bindFitbit(InputValidator.createJsonRequestBody(fitbit.toJson()))
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
    }

    fun fitbitUnbind(): Flowable<BaseResponse<CommonResp>> {
        // Unlike fitbitBind, no model is passed in; the JSON body is built from an empty string.
        return  serviceManager.userService
            .unbindFitbit(InputValidator.createJsonRequestBody(""))
            .subscribeOn(schedulers.io())
            .observeOn(schedulers.io())
    }

    /**
     * The stored JSON under key "FitBitJson" is parsed into UserAccess, and its accessToken is
     * sent as a form field named "token" rather than as JSON.
     */
    fun fitbitRevokeToken(): Flowable<BaseResponse<CommonResp>> {
        val access: UserAccess? = GsonUtils.INSTANCE.fromJson(SpHelper.getString("FitBitJson", ""),
            UserAccess::class.java)

        if(access==null){
            // No stored credentials: fall back to the token of an empty UserAccess
            val response : RequestBody= FormBody.Builder()
                .add("token", UserAccess().accessToken)
                .build()
            return  serviceManager.userService
                .revokeFitbitToken(response)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.io())
        }else {
            // Identical to the null branch except that the token comes from the stored
            // credentials.
            val response : RequestBody= FormBody.Builder()
                .add("token", access.accessToken)
                .build()
            return  serviceManager.userService
                .revokeFitbitToken(response)
                .subscribeOn(schedulers.io())
                .observeOn(schedulers.io())
        }


    }


}
