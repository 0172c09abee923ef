/*
 * Network calls for the password-reset flow. getVerCode sends the email as a JSON body to request
 * a verification code. resetPsd sends the code check and then the password reset, both with the
 * same token. Both methods subscribe on the IO scheduler and return the service's BaseResponse
 * stream.
 */
package com.galvilio.norleRix.ui.forget

import com.github.dalnebex.mvi.base.repository.IRemoteDataSource
import com.galvilio.norleRix.base.BaseResponse
import com.galvilio.norleRix.entity.PsdResetReqModel
import com.galvilio.norleRix.entity.PsdResetResp
import com.galvilio.norleRix.entity.VerCodeCheckReqModel
import com.galvilio.norleRix.entity.VerCodeReqModel
import com.galvilio.norleRix.http.scheduler.SchedulerProvider
import app.network2.ServiceManager
import com.galvilio.norleRix.utils.toJson
import com.galvilio.norleRix.utils.InputValidator

import io.reactivex.Flowable

class ResetPswRemoteDataSource(
    val serviceManager: ServiceManager,
    val schedulers: SchedulerProvider
) : IRemoteDataSource {

    fun getVerCode(email: String): Flowable<BaseResponse<PsdResetResp>> {
        val reqBody = toJson(VerCodeReqModel(email = email))
        return serviceManager.loginService.getVerifyCode(InputValidator.createJsonRequestBody(reqBody))
            .subscribeOn(schedulers.io())
    }

    // Verifies the code first, then resets the password only when the check succeeded.
    fun resetPsd(verCode: String, psd: String, verToken: String): Flowable<BaseResponse<PsdResetResp>> {
        // Both bodies are built up front, but the reset body is only sent after the check passes.
        val verCodeBody = toJson(
            VerCodeCheckReqModel(
                token = verToken, code = verCode
            )
        )
        val resetBody = toJson(
            PsdResetReqModel(
                token = verToken,
                password = psd
            )
        )
        return serviceManager.loginService.verifyCode(
            InputValidator.createJsonRequestBody(verCodeBody)
        ).subscribeOn(schedulers.io())
            .concatMap {
                // A check response with code "0" is swapped for the reset call's response. Any
                // other check response goes downstream unchanged, so a failed check reaches the
                // caller as a normal emission rather than an error.
                if (it.code == "0") serviceManager.loginService.fetchResetPasswordInfo(
                    InputValidator.createJsonRequestBody(resetBody)
                ) else Flowable.just(it)
            }.subscribeOn(schedulers.io())
    }

}
