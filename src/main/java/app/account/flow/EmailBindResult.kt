/*
 * Results for each request: each of the two calls has an idle state, a success that carries the
 * CommonResp and a failure that carries the Throwable. IdleResult means no request has run.
 */
package app.account.flow

import com.galvilio.norleRix.entity.CommonResp

sealed class EmailBindResult {
    object IdleResult : EmailBindResult()

    sealed class CheckPswResult : EmailBindResult() {
        object CheckPswResultIdle : CheckPswResult()
        data class CheckPswResultSuccess(val response: CommonResp) :
                CheckPswResult()

        data class CheckPswResultFailure(val error: Throwable) : CheckPswResult()
    }

    sealed class ModifyEmailResult : EmailBindResult() {
        object ModifyEmailResultIdle : ModifyEmailResult()
        data class ModifyEmailResultSuccess(val response: CommonResp) :
                ModifyEmailResult()

        data class ModifyEmailResultFailure(val error: Throwable) : ModifyEmailResult()
    }

}
