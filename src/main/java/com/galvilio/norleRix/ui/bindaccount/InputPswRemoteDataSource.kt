/*
 * Calls the login, device and medal services with JSON request bodies. Several methods take an
 * earlier BaseResponse and return a new network Flowable only when its code is "0". Otherwise they
 * return that same response through Flowable.just, so a chain of flatMap steps carries a failure
 * through unchanged. getDevList and bindAccount also write their results to the database and the
 * preferences.
 */
package com.galvilio.norleRix.ui.bindaccount

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.DevListReq
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.PsdResetReqModel
import com.galvilio.norleRix.entity.RegisterReqModel
import com.galvilio.norleRix.entity.SysReqModel
import com.galvilio.norleRix.entity.ThirdBindReqModel
import com.galvilio.norleRix.entity.UserMetalReqModel
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.LogUtil
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.SpHelper
import com.galvilio.norleRix.utils.toJson

import io.reactivex.Flowable

class InputPswRemoteDataSource(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider,
    private val dataBase: DataBase
) : IRemoteDataSource {
    /**
     * Does the same preference writes as the local source's savePrefsUser, but runs at once on the
     * calling thread.
     */
    fun saveUserInfo(isEmailType: Boolean, username: String, password: String) {
        SpHelper.putIsEmailType(isEmailType)
        if (isEmailType) {
            SpHelper.putEmail(username)
        } else {
            SpHelper.putPhone(username)
        }
        SpHelper.putPsw(password)

    }

    /**
     * subscribeOn moves the request onto the io scheduler once something subscribes.
     */
    fun forgetPsw(verToken: String, psd: String): Flowable<BaseResponse<LoginResp>> = serviceManager.loginService.resetPassword(InputValidator.createJsonRequestBody(PsdResetReqModel(verToken,psd).toJson()))
            .subscribeOn(schedulers.io())

    fun register(username: String, psw: String, code: String):Flowable<BaseResponse<LoginResp>> = serviceManager.loginService.register(InputValidator.createJsonRequestBody(RegisterReqModel(username,psw,code).toJson())).subscribeOn(schedulers.io())

    fun getBindList(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        if(resp.code == "0"){
            return serviceManager.deviceService.getBindDevices(InputValidator.createJsonRequestBody(""))
        }
        return Flowable.just(resp)
    }

    fun getUserMedals(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        if(resp.code == "0"){
            // The suid is read from the preferences when getUserMedals is called, not when the
            // returned Flowable is subscribed.
            return serviceManager.metalService.getSkipMedals(InputValidator.createJsonRequestBody(UserMetalReqModel(SpHelper.getAcSuid()).toJson()))
        }
        return Flowable.just(resp)
    }

    fun sysServer(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        if(resp.code == "0"){
            LogUtil.log("c","去同步")
            return serviceManager.loginService.syncFromServer(InputValidator.createJsonRequestBody(SysReqModel(0).toJson()))
        }
        return Flowable.just(resp)
    }

    fun getDevList(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        // Both tables are cleared before any check. If the response failed or has no bindings, the
        // local devices and bindings end up empty.
        dataBase.deviceDao().deleteAllDevice()
        dataBase.bindDao().deleteAlBind()

        // A null or empty bind_devices skips the device lookup and goes to the empty-list branch
        // below.
        if(resp.code == "0" && resp.data.bind_devices != null && resp.data.bind_devices!!.isNotEmpty()){
            val req = DevListReq(resp.data.bind_devices!!)
            return serviceManager.deviceService.getDevices(InputValidator.createJsonRequestBody(req.toJson())).map {
                // The tables are refilled only if this second response succeeds. If it fails, they
                // stay empty.
                if(it.code == "0"){
                    // copy mac, communication type and device type onto each matching binding
                    for (bind in resp.data.bind_devices!!){
                        // Each binding is compared with every device, so 3 bindings and 2 devices
                        // mean 6 comparisons. A binding with no device of the same id keeps its
                        // mac and type fields unchanged. A null devices list throws here.
                        for (device in it.data.devices!!){
                            if(bind.device_id == device.id){
                                bind.mac = device.mac
                                bind.communicationType = device.communication_type
                                bind.type = device.device_type
                            }
                        }
                    }

                    if(resp.data.bind_devices!!.isNotEmpty()){
                        dataBase.bindDao().insertList(resp.data.bind_devices!!)
                        // The mac list and map in the preferences are built from the bindings
                        // after they are filled in above.
                        SpHelper.putMacListAndMapByBind(resp.data.bind_devices!!)
                    }

                    if(it.data.devices!!.isNotEmpty()){
                        dataBase.deviceDao().insertDevices(it.data.devices!!)
                    }
                }
                // The stream now emits the device-list response, not the login response passed in.
                it
            }
        }
        // Reached when the login failed or has no bindings. An empty mac list is stored and the
        // original response is passed on.
        SpHelper.putMacListAndMapByBind(ArrayList())
        return Flowable.just(resp)
    }
    fun bindAccount(openId: String, token: String, platformCode: String, account: String, password: String): Flowable<BaseResponse<LoginResp>> = serviceManager.loginService.bindAccount(InputValidator.createJsonRequestBody(ThirdBindReqModel(openId,token,platformCode,account,password).toJson()))
            .subscribeOn(schedulers.io())
            .map {
                if(it.code == "0"){
                    LogUtil.log("c","绑定成功")
                    // The tokens are copied from the nested account up to the top level of data
                    // before processLogin is handed that data.
                    it.data.token = it.data.account.token
                    it.data.refresh_token = it.data.account.refresh_token
                    SpHelper.processLogin(it.data,dataBase)
                }else{
                    // On failure the stored tokens are blanked, so an earlier session's tokens do
                    // not stay in the preferences.
                    SpHelper.putToken("")
                    SpHelper.putRefreashToken("")
                }
                it
            }.subscribeOn(schedulers.io())
}
