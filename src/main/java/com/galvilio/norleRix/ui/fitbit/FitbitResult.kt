/*
 * Defines the results the Fitbit flow can produce, starting from InitialResult. Bind, unbind and
 * revoke each have their own sealed branch with the same three cases: Success carrying a
 * CommonResp, Failure carrying the Throwable, and a stateless InFlight object.
 */
package com.galvilio.norleRix.ui.fitbit

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp

sealed class FitbitResult : IResult {

    object InitialResult : FitbitResult()

    sealed class FitbitBindResult : FitbitResult() {
        data class Success(val resp: CommonResp) : FitbitBindResult()

        data class Failure(val error: Throwable) : FitbitBindResult()

        object InFlight : FitbitBindResult()
    }

    sealed class FitbitUnBindResult : FitbitResult() {
        data class Success(val resp: CommonResp) : FitbitUnBindResult()

        data class Failure(val error: Throwable) : FitbitUnBindResult()

        object InFlight : FitbitUnBindResult()
    }

    sealed class FitbitRevokeToken : FitbitResult() {
        data class Success(val resp: CommonResp) : FitbitRevokeToken()

        data class Failure(val error: Throwable) : FitbitRevokeToken()

        object InFlight : FitbitRevokeToken()
    }

}
