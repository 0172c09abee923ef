/*
 * Screen state for the reset flow: a loading flag, an optional error and an optional UI event;
 * initialState sets none of them.
 */
package app.inject2

import com.galvilio.norleRix.entity.PsdResetResp

data class ResetPswViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: UiEvent?
) {
    companion object {
        fun initialState() = ResetPswViewState(false, null, null)
    }
    sealed class UiEvent {
        data class ResetSuccess(val resp: PsdResetResp) : UiEvent()
        data class GetVerCodeSuccess(val resp: PsdResetResp) : UiEvent()
    }
}
