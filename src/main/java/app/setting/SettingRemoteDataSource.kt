/*
 * Sends settings-related network calls. Each call returns a cold Flowable subscribed on the io
 * scheduler, so nothing is sent until a caller subscribes, and the request runs off the calling
 * thread.
 */
package app.setting

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.UserSettingReqModel
import com.galvilio.norleRix.entity.UserSettingResp
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonUtil
import io.reactivex.Flowable

class SettingRemoteDataSource(private val serviceManager: ServiceManager,
                              private val schedulers: SchedulerProvider) : RemoteDataSource{

    fun requestLogout(): Flowable<BaseResponse<LoginResp>> {
        // The logout body is a fixed JSON request body that carries no user data.
        return serviceManager.loginService.logout(
                InputValidator.createJsonRequestBody(""))
                .subscribeOn(schedulers.io())
    }

    fun requestSaveSetting(map:UserSettingReqModel) : Flowable<BaseResponse<UserSettingResp>>{
        // Serialises the whole request model to JSON with toJson3 and sends it as the request
        // body. Any field in the model is sent.
        return serviceManager.userService.setUserSetting(InputValidator.createJsonRequestBody(JsonUtil.toJson3(map)))
                .subscribeOn(schedulers.io())
    }
}
