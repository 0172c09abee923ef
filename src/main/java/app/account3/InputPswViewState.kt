/*
 * Holds screen state as a loading flag, an optional error and an optional event; createInitial
 * returns it with loading off and both left null.
 */
package app.account3

import com.galvilio.norleRix.entity.LoginResp

data class InputPswViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: UiEvent?
) {

    sealed class UiEvent {
        data class BindSuccess(
            val loginUser: LoginResp,
        ) : UiEvent()
    }

    companion object StateFactory {
        fun createInitial(): InputPswViewState = InputPswViewState(
            isLoading = false,
            errors = null,
            uiEvent = null,
        )
    }
}
