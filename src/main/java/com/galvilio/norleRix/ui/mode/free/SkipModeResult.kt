/*
 * Models the results the free skip mode can report, grouped under three operations: skip data
 * upload, metal upload and fetching skip trains. Each operation has Success, Failure and InFlight
 * states, and InitialResult stands alone as the starting state.
 */
package com.galvilio.norleRix.ui.mode.free

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp

sealed class SkipModeResult : IResult {
    object InitialResult : SkipModeResult()

    sealed class SkipDataUploadResult : SkipModeResult() {

        data class Success(val resp: CommonResp) : SkipDataUploadResult()
        data class Failure(val error: Throwable) : SkipDataUploadResult()
        /**
         * InFlight carries no data, so it is an object with one shared instance, while Success and
         * Failure are data classes compared by their response or error.
         */
        object InFlight : SkipDataUploadResult()
    }


    sealed class SkipMetalUploadResult : SkipModeResult() {

        data class Success(val resp: CommonResp) : SkipMetalUploadResult()
        data class Failure(val error: Throwable) : SkipMetalUploadResult()
        object InFlight : SkipMetalUploadResult()
    }

    sealed class SkipGetSkipTrainsResult : SkipModeResult() {
        data class Success(val resp: SkipGetSkipTrainsResp) : SkipGetSkipTrainsResult()
        data class Failure(val error: Throwable) : SkipGetSkipTrainsResult()
        object InFlight : SkipGetSkipTrainsResult()
    }

}
