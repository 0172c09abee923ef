/*
 * Runs account binding, registration and password reset against the remote source, and records
 * login state as side effects. Binding chains the bind call through server sync, bind list, device
 * list and medals, with each flatMap taking the previous response. The two map steps hand the same
 * response on after local processing. A response code of "0" triggers saving the credentials and
 * the remember-password flag. Errors in binding or registration clear stored user prefs.
 */
package com.galvilio.norleRix.ui.bindaccount

import com.github.dalnebex.mvi.base.repository.BaseRepositoryBoth
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable

class InputPswRepository constructor(
    remoteDataSource: InputPswRemoteDataSource, localDataSource: InputPswLocalDataSource
) : BaseRepositoryBoth<InputPswRemoteDataSource, InputPswLocalDataSource>(remoteDataSource, localDataSource) {

    /**
     * A code other than "0" is not turned into an error here: the response still flows on to
     * sysServer, and only the credential saving is skipped.
     */
    fun bindAccount(
        isEmailType: Boolean,
        openId: String,
        token: String,
        platformCoder: String,
        username: String,
        password: String
    ): Flowable<BaseResponse<LoginResp>> {
        return remoteDataSource
            .bindAccount(openId, token, platformCoder, username, password)
            .map {
                if (it.code == "0") {
                    if (it.data.users.isNullOrEmpty()){
                        SpHelper.setHasUser(false)
                    }else{
                        SpHelper.setHasUser(true)
                    }
                    //保存账号名、密码
                    remoteDataSource.saveUserInfo(isEmailType, username, password)
                    //记录密码
                    SpHelper.rememberPsw(true)
                }
                it
            }
            .flatMap { remoteDataSource.sysServer(it) }
            .map {
                localDataSource.processSysResult(it)
                it
            }
            .flatMap { remoteDataSource.getBindList(it) }
            .flatMap { remoteDataSource.getDevList(it) }
            .flatMap { remoteDataSource.getUserMedals(it).map {
                localDataSource.processMetalResult(it)
                it
            } }
            .doOnError {
                localDataSource.clearPrefsUser()
            }
    }

    fun register(
        isEmailType: Boolean,
        username: String,
        password: String,
        code: String,
    ): Flowable<BaseResponse<LoginResp>> {
        return remoteDataSource
            .register(username, password, code)
            .doOnNext {
                if (it.code == "0") {
                    // Tokens are copied from the nested account up to data before processRegister
                    // receives the response.
                    it.data.token = it.data.account.token
                    it.data.refresh_token = it.data.account.refresh_token
                    localDataSource.processRegister(it)
                    //保存账号名、密码
                    remoteDataSource.saveUserInfo(isEmailType, username, password)
                    //记录密码
                    SpHelper.rememberPsw(true)
                }
            }
            .doOnError {
                localDataSource.clearPrefsUser()
            }
    }

    /**
     * Unlike the other two flows, an error here leaves stored user prefs in place.
     */
    fun forgetPsw(username: String, verToken: String, password: String, isEmailType: Boolean):
            Flowable<BaseResponse<LoginResp>> {
        return remoteDataSource.forgetPsw(verToken, password)
            .doOnNext {
                if (it.code == "0") {
                    //保存账号名、密码
                    remoteDataSource.saveUserInfo(isEmailType, username, password)
                    //记录密码
                    SpHelper.rememberPsw(true)
                }
            }
            .doOnError {
            }
    }

}
