/*
 * Results for the bind, unbind and revoke operations, each with an idle, success or failure case,
 * plus a top-level idle.
 */
package app.di3

import com.galvilio.norleRix.entity.CommonResp

sealed class FitbitResult {

    /**
     * Success carries the CommonResp and failure the Throwable, while the idle object marks that
     * there is no result yet.
     */
    sealed class BindResult : FitbitResult() {
        object BindResultIdle : BindResult()
        data class BindResultSuccess(val resp: CommonResp) : BindResult()
        data class BindResultFailure(val error: Throwable) : BindResult()
    }

    sealed class UnbindResult : FitbitResult() {
        object UnbindResultIdle : UnbindResult()
        data class UnbindResultSuccess(val result: CommonResp) : UnbindResult()
        data class UnbindResultFailure(val error: Throwable) : UnbindResult()
    }

    sealed class RevokeResult : FitbitResult() {
        object RevokeResultIdle : RevokeResult()
        data class RevokeResultSuccess(val resp: CommonResp) : RevokeResult()
        data class RevokeResultFailure(val error: Throwable) : RevokeResult()
    }

    object FitbitIdle : FitbitResult()
}
