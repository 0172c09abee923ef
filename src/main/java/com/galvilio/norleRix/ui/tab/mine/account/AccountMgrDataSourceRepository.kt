package com.galvilio.norleRix.ui.tab.mine.account

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import io.reactivex.Flowable

class AccountMgrDataSourceRepository(remoteDataSource: AccountMgrRemoteDataSource, localDataSource: AccountMgrLocalDataSource) :
    BaseRepositoryBoth<AccountMgrRemoteDataSource, AccountMgrLocalDataSource>(remoteDataSource, localDataSource) {

    /** Logs out at the server; once it answers, the signed-in user's records and settings go. */
    fun logOut(): Flowable<BaseResponse<LoginResp>> =
        remoteDataSource.logOut().doOnNext { localDataSource.clearPrefsUser() }
}
