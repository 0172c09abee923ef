/*
 * Immutable screen state: a loading flag, the last error, and a one-off event for a successful
 * password check or email change.
 */
package app.account.flow

import com.galvilio.norleRix.entity.CommonResp

data class EmailViewState(

        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: UiEvent?
) {
    sealed class UiEvent {
        data class CheckPswSuccessEvent(val resp: CommonResp) : UiEvent()
        data class EmailModifySuccessEvent(val resp: CommonResp) : UiEvent()
    }

    companion object {
        /**
         * Starts not loading, with no error and no event.
         */
        fun initialState() =
                EmailViewState(
                        isLoading = false,
                        errors = null,
                        uiEvent = null
                )
    }
}
