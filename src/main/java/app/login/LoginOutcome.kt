/*
 * Models the results the login flow can report, grouped into nested sealed families for credential
 * login, mobile login, common requests and binding, plus a top-level LoginIdle. Success cases
 * carry a parsed response and failure cases carry a Throwable. The bind, register and lock cases
 * keep the raw BaseResponse, whose payload type is left open.
 */
package app.login

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp

/**
 * Sealed, so a when over LoginOutcome must cover every case.
 */
sealed class LoginOutcome {

    object LoginIdle : LoginOutcome()

    /**
     * Beyond success and failure, LoginResult2 covers needing a bind, needing a registration or a
     * lock notice.
     */
    sealed class LoginResult2 : LoginOutcome() {
        object LoginInProgress : LoginResult2()
        data class LoginSuccess(val loginResp: LoginResp) : LoginResult2()
        data class LoginNeedBind(val loginBaseResponse: BaseResponse<*>) : LoginResult2()
        data class LoginNeedRegister(val loginBaseResponse: BaseResponse<*>) : LoginResult2()
        data class LoginNoticeLock(val loginBaseResponse: BaseResponse<*>) : LoginResult2()
        data class LoginFailure(val error: Throwable) : LoginResult2()
    }

    sealed class MobileLoginResult : LoginOutcome() {
        data class MobileLoginSuccess(val loginResp: LoginResp) : MobileLoginResult()
        data class MobileLoginNeedRegister(val loginBaseResponse: BaseResponse<*>) : MobileLoginResult()
        data class MobileLoginFailure(val error: Throwable) : MobileLoginResult()
        /**
         * MobileLoginResult and BindResult each have their own idle state, separate from the
         * top-level LoginIdle.
         */
        object MobileLoginIdle : MobileLoginResult()
    }

    /**
     * CommonResult has no idle or in-progress case, only success or failure.
     */
    sealed class CommonResult : LoginOutcome() {
        data class CommonSuccess(val response: CommonResp) : CommonResult()
        data class CommonFailure(val error: Throwable) : CommonResult()
    }

    sealed class BindResult : LoginOutcome() {
        data class BindSuccess(val response: CommonResp) : BindResult()
        data class BindFailure(val error: Throwable) : BindResult()
        object BindIdle : BindResult()
    }

}
