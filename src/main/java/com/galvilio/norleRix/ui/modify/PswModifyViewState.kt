/*
 * Screen state for the password change: a loading flag, the last error and a one-off event, such
 * as a successful change carrying the server response.
 */
package com.galvilio.norleRix.ui.modify

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.PsdResetResp

data class PswModifyViewState (
        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: PswModifyViewStateEvent?
) : IViewState {
    companion object {
        /**
         * Starting state: nothing loading, no error, no event.
         */
        fun idle() = PswModifyViewState(
                isLoading = false,
                errors = null,
                uiEvent = null
        )
    }

    sealed class PswModifyViewStateEvent {
        data class ModifyPswSuccess(val resp: PsdResetResp)     : PswModifyViewStateEvent()

    }
}
