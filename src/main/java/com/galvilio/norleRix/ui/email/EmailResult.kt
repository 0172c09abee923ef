/*
 * Outcomes the email screens can receive. There is an initial result plus separate groups for the
 * password check and the email change.
 */
package com.galvilio.norleRix.ui.email

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp

sealed class EmailResult : IResult {
    object InitialResult : EmailResult()

    /**
     * Each operation has three outcomes: InFlight, Success carrying the server response, and
     * Failure carrying the thrown error.
     */
    sealed class  CheckPswResult : EmailResult(){
        data class Success(val resp: CommonResp) : CheckPswResult()
        data class Failure(val error: Throwable) : CheckPswResult()
        object InFlight : CheckPswResult()
    }

    sealed class  ModifyEmailResult : EmailResult(){
        data class Success(val resp: CommonResp) : ModifyEmailResult()
        data class Failure(val error: Throwable) : ModifyEmailResult()
        object InFlight : ModifyEmailResult()
    }


}
