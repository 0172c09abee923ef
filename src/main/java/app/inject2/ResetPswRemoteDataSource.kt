package app.inject2

import app.api.SchedulerProvider
import app.base.RemoteDataSource
import app.network2.ServiceManager
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.PsdResetReqModel
import com.galvilio.norleRix.entity.PsdResetResp
import com.galvilio.norleRix.entity.VerCodeCheckReqModel
import com.galvilio.norleRix.entity.VerCodeReqModel
import com.galvilio.norleRix.utils.InputValidator
import com.galvilio.norleRix.utils.JsonModel
import io.reactivex.Flowable

class ResetPswRemoteDataSource(val serviceManager: ServiceManager, private val schedulers : SchedulerProvider) : RemoteDataSource {
    fun sendVerCode(email: String): Flowable<BaseResponse<PsdResetResp>>{
        val verCodeStr = JsonModel.toJson3(VerCodeReqModel(email))
        val verCodeReq = InputValidator.instance.createJsonRequestBody(verCodeStr)
        // Subscribes on the io scheduler; results are delivered on that scheduler unless the
        // caller switches.
        return serviceManager.loginService.getVerifyCode(verCodeReq).subscribeOn(schedulers.io())
    }

    // Checks the verification code first, then resets the password
    fun resetPsd2(verCode: String, psd: String, verToken: String): Flowable<BaseResponse<PsdResetResp>> {
        val verCodeStr = JsonModel.toJson3(VerCodeCheckReqModel(verToken,verCode))
        val psdStr = JsonModel.toJson3(PsdResetReqModel(verToken,psd))
        val verCodeReq = InputValidator.instance.createJsonRequestBody(verCodeStr)
        // concatMap sends the reset only after the check emits. An error from checkVerCode ends
        // the stream and no reset is sent. A check answered with a failure code is handed on as
        // the result, and no reset is sent either.
        return serviceManager.loginService.verifyCode(verCodeReq).subscribeOn(schedulers.io()).concatMap {
            val psdReq = InputValidator.instance.createJsonRequestBody(psdStr)
            if (it.code == "0") serviceManager.loginService.fetchResetPasswordInfo(psdReq) else Flowable.just(it)
        }.subscribeOn(schedulers.io())
    }

}
