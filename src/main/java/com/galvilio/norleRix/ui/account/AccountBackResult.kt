/*
 * Results the processor emits: InitialResult, and for a reset InFlight followed by Success or
 * Failure, where Failure holds either a server-message error or a thrown exception.
 */
package com.galvilio.norleRix.ui.account

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp

sealed class AccountBackResult : IResult {

    object InitialResult : AccountBackResult()

    sealed class AccountFindBackResult : AccountBackResult() {

        object InFlight : AccountFindBackResult()

        data class Success(val resp: CommonResp) : AccountFindBackResult()

        data class Failure(val error: Throwable) : AccountFindBackResult()
    }


}
