/*
 * Defines the results the processor emits for group settings. The initial load yields the group
 * list or an error. Disbanding yields InFlight first, then Success with the server's response, or
 * Failure.
 */
package com.galvilio.norleRix.ui.group.setting

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomGroup

sealed class GroupSettingResult:IResult{
    sealed class InitialResult : GroupSettingResult() {
        data class Success(val resp: List<RoomGroup>) : InitialResult()
        data class Failure(val error: Throwable) : InitialResult()
    }

    sealed class DisbandResult : GroupSettingResult() {
        data class Success(val resp: CommonResp) : DisbandResult()
        data class Failure(val error: Throwable) : DisbandResult()
        /**
         * Emitted by the processor's startWith at the start of every DisbandAction.
         */
        object InFlight : DisbandResult()
    }
}
