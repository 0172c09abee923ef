package com.galvilio.norleRix.ui.mode.free

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp

/**
 * What FreeModeActionProcessor emits for each action and SkipModeViewModel reduces: one idle
 * state, and for each request an Idle (in flight), a Success and a Failure.
 */
sealed class SkipResultState {
    object SkipIdleState : SkipResultState()

    /** Upload of a skip record. */
    sealed class CommonResult : SkipResultState() {
        data class CommonSuccess(val resp: CommonResp) : CommonResult()
        object CommonIdle : CommonResult()
        data class CommonFailure(val error: Throwable) : CommonResult()
    }

    /** Upload of a medal with its skip record. */
    sealed class CommandResult : SkipResultState() {
        data class CommandSuccess(val resp: CommonResp) : CommandResult()
        object CommandIdle : CommandResult()
        data class CommandFailure(val error: Throwable) : CommandResult()
    }

    /** The user's fixed trainings. */
    sealed class SkipTrainsResult : SkipResultState() {
        data class SkipTrainsSuccess(val resp: SkipGetSkipTrainsResp) : SkipTrainsResult()
        object SkipTrainsIdle : SkipTrainsResult()
        data class SkipTrainsFailure(val error: Throwable) : SkipTrainsResult()
    }

    /** Download of a course file. */
    sealed class BaseResult : SkipResultState() {
        data class BaseSuccess(val resp: BaseResponse<*>) : BaseResult()
        object BaseIdle : BaseResult()
        data class BaseFailure(val error: Throwable) : BaseResult()
    }
}
