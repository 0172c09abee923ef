/*
 * Holds one immutable snapshot of the skip-mode screen: a loading flag, an optional error and an
 * optional one-off UI event. New states are produced by copying, starting from initial().
 */
package com.galvilio.norleRix.ui.mode.free

import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.SkipGetSkipTrainsResp

data class SkipModeViewState(
        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: SkipModeUiEvent?) {

    /**
     * Events come in success and failure pairs for data upload, medal upload, fetching trainings
     * and downloading a course file. Most failures carry a CommonResp, but a download failure
     * carries the Throwable itself.
     */
    sealed class SkipModeUiEvent {
        data class SkipDataUpSuccess(val resp: CommonResp) : SkipModeUiEvent()
        data class SkipMetalUpSuccess(val resp: CommonResp) : SkipModeUiEvent()
        data class SkipGetSkipTrainsSuccess(val resp: SkipGetSkipTrainsResp) : SkipModeUiEvent()
        data class SkipMetalUpFail(val resp: CommonResp) : SkipModeUiEvent()
        data class SkipDataUpFail(val resp: CommonResp) : SkipModeUiEvent()
        data class SkipGetSkipTrainsFail(val resp: CommonResp) : SkipModeUiEvent()
        data class DownloadCourseFileSuccess(val resp: BaseResponse<*>) : SkipModeUiEvent()
        data class DownloadCourseFileFail(val resp: Throwable) : SkipModeUiEvent()
    }

    /**
     * Naming the companion lets callers write SkipModeViewState.initial(). That starting state is
     * not loading, with no error and no event.
     */
    companion object ViewStateFactory {
        fun initial(): SkipModeViewState {
            return SkipModeViewState(
                    isLoading = false,
                    errors = null,
                    uiEvent = null
            )
        }
    }
}
