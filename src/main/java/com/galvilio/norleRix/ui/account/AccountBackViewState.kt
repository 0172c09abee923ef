/*
 * Immutable view state for the account-recovery screen: a loading flag, an optional error and an
 * optional one-off event carrying the reset response.
 */
package com.galvilio.norleRix.ui.account

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.CommonResp

data class AccountBackViewState(val isLoading: Boolean,
                                val errors: Throwable?,
                                val uiEvent: AccountResetStateEvent?
):IViewState{


    companion object {
        /**
         * Starting state: not loading, no error and no event.
         */
        fun idle(): AccountBackViewState =  AccountBackViewState(isLoading = false,
            errors = null,
            uiEvent = null)
    }

    sealed class AccountResetStateEvent {
        data class ResetSuccess(val data: CommonResp) : AccountResetStateEvent()
    }
}
