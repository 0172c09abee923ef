/*
 * Joins the remote and local Fitbit data sources behind three calls: bind, unbind and revoke. Only
 * bind writes locally, and only after the server accepts it.
 */
package com.galvilio.norleRix.ui.fitbit

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.di.fitbitCommonApi
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.FibitBindReqModel

import io.reactivex.Flowable

import me.jessyan.retrofiturlmanager.RetrofitUrlManager

class FitbitDataSourceRepository constructor(
    remoteDataSource: FitbitRemoteDataSource,
    localDataSource: FitbitLocalDataSource
) : BaseRepositoryBoth<FitbitRemoteDataSource, FitbitLocalDataSource>(
    remoteDataSource,
    localDataSource
) {

    fun fitbitBind(json: String): Flowable<BaseResponse<CommonResp>> {
       // The local record is written inside map once the backend accepts the bind (code "0"). A
       // refused bind or a request error skips the write.
       return  remoteDataSource.fitbitBind(FibitBindReqModel(json)).map {
            // saveFitbit runs inside map, on the thread the flowable runs on (io, when called from
            // the processor). If it throws, the stream errors and the processor reports a bind
            // Failure.
            if (it.code == "0") localDataSource.saveFitbit(json)
            it
        }
    }

    fun fitbitUnbind(): Flowable<BaseResponse<CommonResp>> {
        return remoteDataSource.fitbitUnbind()
    }

    /**
     * The "fitTokenRevoke" domain is registered with RetrofitUrlManager on every call, before the
     * remote request is built. Requests tagged with that domain name then resolve to
     * fitbitCommonApi.
     */
    fun fitbitRevokeToken(): Flowable<BaseResponse<CommonResp>> {
        RetrofitUrlManager.getInstance().putDomain(
            "fitTokenRevoke",
            fitbitCommonApi
        )
        return remoteDataSource.fitbitRevokeToken()
    }
}
