package app.login

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp

/**
 * Sealed, so a when over LoginOutcome must cover every case. Nested types reuse names such as
 * Success and Failure, so always qualify them by their parent.
 */
sealed class LoginOutcome {

    object LoginIdle : LoginOutcome()

    sealed class LoginResult2 : LoginOutcome() {
        object LoginInProgress : LoginResult2()
        data class Success(val loginResp: LoginResp) : LoginResult2()
        /**
         * Only Success carries a parsed LoginResp. The need-bind, need-register and lock cases
         * keep the raw BaseResponse.
         */
        data class SuccessNeedBind(val loginBaseResponse: BaseResponse) : LoginResult2()
        data class SuccessNeedRegister(val loginBaseResponse: BaseResponse) : LoginResult2()
        data class FailureNoticeLock(val loginBaseResponse: BaseResponse) : LoginResult2()
        data class Failure(val error: Throwable) : LoginResult2()
    }

    sealed class MobileLoginResult : LoginOutcome() {
        data class Success(val loginResp: LoginResp) : MobileLoginResult()
        data class SuccessNeedRegister(val loginBaseResponse: BaseResponse) : MobileLoginResult()
        data class Failure(val error: Throwable) : MobileLoginResult()
        /**
         * This idle state is separate from LoginIdle, so a mobile flow can reset without leaving
         * MobileLoginResult.
         */
        object MobileLoginIdle : MobileLoginResult()
    }

    sealed class CommonResult : LoginOutcome() {
        data class Success(val resp: CommonResp) : CommonResult()
        data class Failure(val error: Throwable) : CommonResult()
    }

    sealed class BindResult : LoginOutcome() {
        data class Success(val resp: CommonResp) : BindResult()
        data class Failure(val error: Throwable) : BindResult()
        object BindIdle : BindResult()
    }

}
