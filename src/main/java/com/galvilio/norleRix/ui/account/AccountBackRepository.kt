/*
 * Repository that keeps both data sources through BaseRepositoryBoth and forwards reset requests
 * to the remote one.
 */
package com.galvilio.norleRix.ui.account

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.AccountResetReqModel
import com.galvilio.norleRix.entity.CommonResp
import io.reactivex.Flowable

class AccountBackRepository(
    remoteDataSource: AccountBackRemoteDataSource,
    localDataSource: AccountBackLocalDataSource) :
    BaseRepositoryBoth<AccountBackRemoteDataSource, AccountBackLocalDataSource>(remoteDataSource,
        localDataSource) {

    /**
     * Plain pass-through: the local source plays no part, and threading comes from
     * AccountBackRemoteDataSource.
     */
    fun accountReset(feedback:AccountResetReqModel): Flowable<BaseResponse<CommonResp>> =
        remoteDataSource.accountReset(feedback)

}
