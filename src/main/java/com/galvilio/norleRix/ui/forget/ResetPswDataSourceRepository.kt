/*
 * Exposes the reset flow's two network calls, each returning a Flowable of the server's
 * BaseResponse. Both delegate straight to the remote data source held by BaseRepositoryBoth, and
 * neither uses the local data source.
 */
package com.galvilio.norleRix.ui.forget

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.PsdResetResp

import io.reactivex.Flowable

class ResetPswDataSourceRepository(
    remoteDataSource: ResetPswRemoteDataSource,
    localDataSource: ResetPswLocalDataSource
) : BaseRepositoryBoth<ResetPswRemoteDataSource, ResetPswLocalDataSource>(
    remoteDataSource, localDataSource
) {


    fun getVerCode(email : String):
            Flowable<BaseResponse<PsdResetResp>> {
        return remoteDataSource.getVerCode(email)
    }


    fun resetPsd(email : String,verCode: String,psd : String,verToken: String):
            Flowable<BaseResponse<PsdResetResp>> {
        return remoteDataSource.resetPsd(verCode,psd,verToken)
    }


}
