/*
 * Sends the already hashed password to the remote source as JSON, and clears the stored user from
 * local prefs when the reply code is "0".
 */
package com.galvilio.norleRix.ui.del

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.DelAccountReqModel
import com.galvilio.norleRix.utils.toJson
import io.reactivex.Flowable

class AccountDelDataSourceRepository(
    remoteDataSource: AccountDelRemoteDataSource,
    localDataSource: AccountDelDataLocalSource
) : BaseRepositoryBoth<AccountDelRemoteDataSource,AccountDelDataLocalSource>(remoteDataSource,localDataSource){
    fun accountDel(password:String):Flowable<BaseResponse<CommonResp>>{
        return remoteDataSource.accountDel(DelAccountReqModel(password).toJson())
            .map {
                // The clear happens inside map, so it only runs once the Flowable is subscribed
                // and a successful reply arrives. The response is passed on unchanged either way.
                if (it.code == "0"){
                    localDataSource.clearPrefsUser()
                }
                it
            }
    }
}
