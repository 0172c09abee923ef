/*
 * Immutable screen state for password modification: loading flag, last error and a one-shot event.
 */
package app.modify.di

import com.galvilio.norleRix.entity.PsdResetResp

data class PswModifyViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: UiEvent?
) {
    sealed class UiEvent {
        data class ModifyPswSuccess(val resp: PsdResetResp) : UiEvent()
    }

    companion object {
        /**
         * Starts not loading, with no error and no pending event.
         */
        fun initialState() = PswModifyViewState(false, null, null)
    }
}
