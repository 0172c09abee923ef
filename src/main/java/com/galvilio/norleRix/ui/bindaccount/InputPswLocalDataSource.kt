/*
 * Stores login-related state in the preferences helper and the local database. The preference
 * writes are wrapped in Completables, so nothing is written until a subscriber runs them. The
 * process methods take a BaseResponse<LoginResp> from the remote calls and save its parts only
 * when the response code is "0". processRegister returns its input, so it can sit inside a map
 * step of a stream.
 */
package com.galvilio.norleRix.ui.bindaccount

import com.github.dalnebex.mvi.base.repository.ILocalDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import com.galvilio.norleRix.utils.DataUtil
import com.galvilio.norleRix.utils.HandleSkipDataUnit
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson

import io.reactivex.Completable

class InputPswLocalDataSource(val database: DataBase,val schedulerProvider: SchedulerProvider) : ILocalDataSource {
    /**
     * The isEmailType flag is stored as well, so a later reader knows whether the username went to
     * the email field or the phone field.
     */
    fun savePrefsUser(isEmailType: Boolean, username: String, password: String):Completable = Completable.fromAction {
        SpHelper.putIsEmailType(isEmailType)
        if (isEmailType) {
            SpHelper.putEmail(username)
        } else {
            SpHelper.putPhone(username)
        }
        SpHelper.putPsw(password)
    }

    fun savePreThirdInfo(openid: String, accesstoken: String, platform: String): Completable = Completable.fromAction {
        SpHelper.putThirdOpenid(openid)
        SpHelper.putThirdAccessToken(accesstoken)
        SpHelper.putThirdPlatform(platform)
    }

    fun processMetalResult(resp: BaseResponse<LoginResp>){
        if(resp.code == "0"){
            DataUtil.saveCacheMetal(resp.data.medals)
        }
    }

    /**
     * Fields are overwritten with empty strings, not removed. The email-type flag and the
     * third-party fields are left as they are.
     */
    fun clearPrefsUser():Completable = Completable.fromAction {
        SpHelper.putEmail("")
        SpHelper.putPhone("")
        SpHelper.putPsw("")
        SpHelper.putUid("")
        SpHelper.putMainSuid("")
    }

    fun processSysResult(resp: BaseResponse<LoginResp>){
        if(resp.code == "0"){

            SpHelper.putSysTime(resp.data.sync_time)
            // All skip rows are deleted before the import, so the table ends up holding only the
            // server list. An empty skip_list leaves the table empty, and a null one throws at the
            // !! check.
            database.skipDao().deleteAll()
            if (resp.data.skip_list!!.isNotEmpty()){
                HandleSkipDataUnit.processRemoteSkipData(database,resp.data.skip_list!!)
            }
        }
    }

    fun processRegister(it:BaseResponse<LoginResp>):BaseResponse<LoginResp>{
        // No code check is done here, and the !! calls throw if token, refresh_token or account is
        // null. Only pass successful responses to this method.
        SpHelper.putToken(it.data.token!!)
        SpHelper.putRefreashToken(it.data.refresh_token!!)
        SpHelper.putUid(it.data.account!!.uid)
        LogUtil.log("注册成功保存emal",it.data.account!!.email)
        SpHelper.putEmail(it.data.account!!.email)
        SpHelper.putPhone(it.data.account!!.phone)
        SpHelper.putAccount(it.data.account.toJson())
        database.accountDao().insert(it.data.account!!)
        return it
    }
}
