/*
 * Immutable account-deletion screen state: a loading flag, an optional error and an optional
 * one-off success event. idle() gives the empty starting state.
 */
package com.galvilio.norleRix.ui.del

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.CommonResp

data class AccountDelViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: AccountDelViewStateEvent?
):IViewState {

    sealed class AccountDelViewStateEvent{
        data class DelSuccess(val resp:CommonResp):AccountDelViewStateEvent()
    }

    companion object{
        fun idle() =
            AccountDelViewState(
                isLoading = false,
                errors = null,
                uiEvent = null
            )
    }
}
