/*
 * Results that feed the password screen's state: an initial marker, and for the click action an
 * in-flight state, success with the login response, or failure with its error.
 */
package com.galvilio.norleRix.ui.bindaccount

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.LoginResp

sealed class InputPswResult : IResult {

    object InitialResult : InputPswResult()

    sealed class ClickInputPswResult : InputPswResult() {
        data class Success(val loginResp: LoginResp) : ClickInputPswResult()
        data class Failure(val error: Throwable) : ClickInputPswResult()
        object InFlight : ClickInputPswResult()
    }


}
