/*
 * Results for the password-reset flow, with one sealed family per request. VerCodeResult covers
 * requesting a code and ResetResult covers the reset, each with in-flight, success and failure
 * cases, and InitialResult is the starting value.
 */
package com.galvilio.norleRix.ui.forget

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.PsdResetResp

sealed class ResetPswResult : IResult {
    object InitialResult : ResetPswResult()

    sealed class VerCodeResult : ResetPswResult() {
        data class Success(val resp: PsdResetResp) : VerCodeResult()
        data class Failure(val error: Throwable) : VerCodeResult()
        object InFlight : VerCodeResult()
    }

    sealed class ResetResult : ResetPswResult() {
        data class Success(val resp: PsdResetResp) : ResetResult()
        data class Failure(val error: Throwable) : ResetResult()
        object InFlight : ResetResult()
    }
}
