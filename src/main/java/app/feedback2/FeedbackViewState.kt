/*
 * Holds the feedback screen's state as a loading flag, an optional error and an optional one-shot
 * event for the outcome of a submit, log upload or photo upload.
 */
package app.feedback2

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UploadLogResp
import com.galvilio.norleRix.entity.UploadPhoto2Resp

data class FeedbackViewState(
        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: UiEvent?
) {


    /**
     * Submit has only a success event; both uploads have a success event and a failure event.
     */
    sealed class UiEvent {
        data class SubmitSuccess(
                val data: CommonResp
        ) : UiEvent()

        data class UploadFileSuccess(
                val data: UploadLogResp
        ) : UiEvent()

        data class UploadFileFail(
                val throwable: Throwable
        ) : UiEvent()

        data class UploadPhoto2Success(
                val data: UploadPhoto2Resp
        ) : UiEvent()

        data class UploadPhoto2Fail(
                val throwable: Throwable
        ) : UiEvent()
    }

    companion object {
        /**
         * This is a getter, so each access builds a new instance with nothing loading, no error
         * and no event.
         */
        val empty: FeedbackViewState
            get() = FeedbackViewState(false, null, null)
    }
}
