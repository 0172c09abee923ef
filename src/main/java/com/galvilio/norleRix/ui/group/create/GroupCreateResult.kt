/*
 * Defines the results a group-create flow emits: an initial state, then a create call that is in
 * flight, succeeded with a response, or failed.
 */
package com.galvilio.norleRix.ui.group.create

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp

sealed class GroupCreateResult : IResult {

    object InitialResult : GroupCreateResult()

    /**
     * Sealed, so a when over CreateResult must cover InFlight, Success and Failure.
     */
    sealed class CreateResult : GroupCreateResult() {

        object InFlight : CreateResult()

        data class Success(val resp: CommonResp) : CreateResult()

        data class Failure(val error: Throwable) : CreateResult()
    }


}
