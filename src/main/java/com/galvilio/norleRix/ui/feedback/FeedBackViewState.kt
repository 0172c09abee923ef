/*
 * Holds one snapshot of the feedback screen: a loading flag, the last error, and a one-off result
 * event that carries a server response.
 */
package com.galvilio.norleRix.ui.feedback

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadPhotoResp

/**
 * 反馈问题的ViewState
 */
data class FeedBackViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: FeedBackViewStateEvent?
) : IViewState {

    companion object {
        /**
         * Starting state: not loading, with no error and no pending event.
         */
        fun idle() = FeedBackViewState(
            isLoading = false,
            errors = null,
            uiEvent = null
        )
    }

    /**
     * Each case wraps the response of one request type: question submit, photo upload or log file
     * upload.
     */
    sealed class FeedBackViewStateEvent {
        data class SubmitSuccess(val data: CommonResp) : FeedBackViewStateEvent()
        data class UploadSuccess(val data: UploadPhotoResp) : FeedBackViewStateEvent()
        data class UploadFileSuccess(val data: UploadLogResp) : FeedBackViewStateEvent()
    }
}
