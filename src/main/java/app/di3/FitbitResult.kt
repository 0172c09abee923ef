package app.di3

import com.galvilio.norleRix.entity.CommonResp

/**
 * Bind, unbind and revoke each have their own Idle, Success and Failure cases so their results
 * stay distinct. FitbitIdle belongs to none of them.
 */
sealed class FitbitResult {

    sealed class BindResult : FitbitResult() {
        object BindResultIdle : BindResult()
        data class Success(val resp: CommonResp) : BindResult()
        data class Failure(val error: Throwable) : BindResult()
    }

    sealed class UnbindResult : FitbitResult() {
        object UnbindResultIdle : UnbindResult()
        data class Success(val resp: CommonResp) : UnbindResult()
        data class Failure(val error: Throwable) : UnbindResult()
    }

    sealed class RevokeResult : FitbitResult() {
        object RevokeResultIdle : RevokeResult()
        data class Success(val resp: CommonResp) : RevokeResult()
        data class Failure(val error: Throwable) : RevokeResult()
    }

    object FitbitIdle : FitbitResult()
}
