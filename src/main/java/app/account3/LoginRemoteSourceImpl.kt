/*
 * Network side of the account flows: each call serialises a request model with JsonModel.toJson3,
 * wraps it through InputValidator and calls a ServiceManager service, returning a Flowable of
 * BaseResponse<LoginResp>. register, bindAccount2 and resetPassword subscribe on the io scheduler.
 * fetchSync, fetchSettings, saveBindDevicesAndFetch and fetchUserMetal take the previous response
 * and emit it unchanged when its code is not "0", so a failed step passes through later steps
 * without new calls. On success, those four emit the new endpoint's reply rather than the response
 * passed in.
 */
package app.account3

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.db.DataBase
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.DevListReq
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.PsdResetReqModel
import com.galvilio.norleRix.entity.RegisterReqModel
import com.galvilio.norleRix.entity.SysReqModel
import com.galvilio.norleRix.entity.ThirdBindReqModel
import com.galvilio.norleRix.entity.UserMetalReqModel
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import com.galvilio.norleRix.utils.LogHelper
import com.galvilio.norleRix.utils.SpHelper
import io.reactivex.Flowable

class LoginRemoteSourceImpl(
    private val serviceManager: ServiceManager,
    private val schedulers: SchedulerProvider,
    private val dataBase: DataBase,
    ) : RemoteDataSource {


    /**
     * The request body is built even when the response is only passed through. On code "0" the
     * caller gets the sync reply instead of resp.
     */
    fun fetchSync(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        val reqModel = SysReqModel(0)
        val model = JsonModel.toJson3(reqModel)
        return if (resp.code == "0") {
            LogHelper.logInfo("c","去同步")
            serviceManager.loginService.syncFromServer(InputValidator.instance.createJsonRequestBody(model))
        } else {
            Flowable.just(resp)
        }
    }


    fun register(username:String,psw:String,code:String): Flowable<BaseResponse<LoginResp>> {

        return serviceManager.loginService.register(InputValidator.instance.createJsonRequestBody(
            JsonModel.toJson3(RegisterReqModel(username,psw,code))))
            .subscribeOn(schedulers.io())

    }

    /**
     * Only one of email or phone is written, chosen by isEmailType, and the other stored value is
     * left as it was. The password is stored in both cases.
     */
    fun saveLoginCredentials(isEmailType:Boolean,username:String,password:String) {

        SpHelper.putIsEmailType(isEmailType)
        if (isEmailType) {
            SpHelper.putEmail(username)
        } else {
            SpHelper.putPhone(username)
        }

        SpHelper.putPsw(password)

    }

    fun bindAccount2(openId:String,token:String,platformCode:String,account: String, password: String): Flowable<BaseResponse<LoginResp>> {
        val model = JsonModel.toJson3(ThirdBindReqModel(openId,token,platformCode,account,password))
        return serviceManager.loginService.bindAccount(InputValidator.instance.createJsonRequestBody(model))
            .subscribeOn(schedulers.io())
            .map {
                // On success, the tokens nested in account are copied up to the top-level token
                // fields before processLogin runs. On failure both stored tokens are blanked, and
                // the response is emitted either way.
                if (it.code == "0") {
                    LogHelper.logInfo("c","绑定成功")
                    (it.data as LoginResp).token = (it.data as LoginResp).account.token
                    (it.data as LoginResp).refresh_token = (it.data as LoginResp).account.refresh_token

                    SpHelper.processLogin((it.data as LoginResp),dataBase)
                }else{
                    SpHelper.putToken("")
                    SpHelper.putRefreashToken("")
                }
                it
            }.subscribeOn(schedulers.io())

    }

    fun resetPassword(verToken:String,psd:String): Flowable<BaseResponse<LoginResp>> {
        return  serviceManager.loginService.resetPassword(
            InputValidator.instance.createJsonRequestBody(
                JsonModel.toJson3(
                    PsdResetReqModel(verToken,psd)
                ))
        ).subscribeOn(schedulers.io())
    }

    fun fetchSettings(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        return if (resp.code == "0") {
            serviceManager.userService.getUserSetting(InputValidator.instance.createJsonRequestBody(""))
        } else {
            Flowable.just(resp)
        }
    }

    /**
     * The two deletes run when this method is called, not when the Flowable is subscribed, and
     * before the code check. Both tables are therefore emptied even for a failed login or one with
     * no bindings.
     */
    fun saveBindDevicesAndFetch(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        // 清空数据库并保存绑定设备信息

        dataBase.deviceDao().deleteAllDevice()
        dataBase.bindDao().deleteAlBind()


        if(resp.code!="0"||(resp.data as LoginResp).bind_devices==null||(resp.data as LoginResp).bind_devices!!.isEmpty()){
            SpHelper.putMacListAndMapByBind(ArrayList())
            return Flowable.just(resp)
        }

        return serviceManager.deviceService.getDevices(InputValidator.instance.createJsonRequestBody(JsonModel.toJson3(DevListReq((resp.data as LoginResp).bind_devices!!)))
        ).map {
            // Each binding is matched to devices by device_id == id, costing bindings × devices
            // comparisons. For example, a binding with device_id 7 takes the mac, communication
            // type and device type of device 7. Bindings without a match keep their values, and a
            // failed device reply leaves both tables empty.
            if (it.code == "0") {
                (resp.data as LoginResp).bind_devices!!.forEach { bind ->
                    (it.data as LoginResp).devices!!.forEach { device ->
                        if (bind.device_id == device.id) {
                            bind.mac = device.mac
                            bind.communicationType = device.communication_type
                            bind.type = device.device_type
                        }
                    }
                }

                if ((resp.data as LoginResp).bind_devices!!.isNotEmpty()) {
                    dataBase.bindDao().insertList((resp.data as LoginResp).bind_devices!!)
                    SpHelper.putMacListAndMapByBind((resp.data as LoginResp).bind_devices)
                }
                if ((it.data as LoginResp).devices!!.isNotEmpty()) {
                    dataBase.deviceDao().insertDevices((it.data as LoginResp).devices!!)
                }

            }
            // The device-list response is emitted, not resp, so the updated bindings survive only
            // in the database, SpHelper and the original resp object.
            it
        }

    }


    fun fetchUserMetal(resp: BaseResponse<LoginResp>): Flowable<BaseResponse<LoginResp>> {
        return if (resp.code == "0") {
            // The suid is read from SpHelper when this method is called, so it reflects whatever
            // was stored before that moment.
            val model = UserMetalReqModel(SpHelper.getAcSuid())
            serviceManager.metalService.getSkipMedals(InputValidator.instance.createJsonRequestBody(JsonModel.toJson3(model)))
        } else {
            Flowable.just(resp)
        }
    }

}
