/*
 * Screen state made of a loading flag, an error and an optional UI event; idle() sets none of
 * them, and BindSuccess carries the login response.
 */
package com.galvilio.norleRix.ui.bindaccount

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.LoginResp

data class InputPswViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: InputPswUiEvent?
) : IViewState {

    sealed class InputPswUiEvent {
        data class BindSuccess(val loginUser: LoginResp) : InputPswUiEvent()
    }

    companion object {
        fun idle() = InputPswViewState(
            isLoading = false, errors = null, uiEvent = null
        )
    }
}
