/*
 * Holds the remote and local password-change sources; a change request goes only to the remote
 * source.
 */
package com.galvilio.norleRix.ui.modify

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.PsdResetResp
import com.galvilio.norleRix.entity.PswModifyModel

import io.reactivex.Flowable

class PswModifyDataSourceRepository (remoteDataSource: PswModifyRemoteDataSource,
                                     localDataSource: PswModifyLocalDataSource
) : BaseRepositoryBoth<PswModifyRemoteDataSource,PswModifyLocalDataSource>(remoteDataSource,localDataSource) {
    fun modifyPsw(oldPsw:String,newPsw:String): Flowable<BaseResponse<PsdResetResp>> {
        // Builds the request model with a fixed first field of 1 and the already-hashed passwords,
        // then returns the remote call's Flowable unchanged.
        val pswModifyModel = PswModifyModel(1,oldPsw,newPsw)
        return remoteDataSource.modifyPsw(pswModifyModel)
    }



}
