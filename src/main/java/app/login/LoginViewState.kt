/*
 * An immutable state for the login screen, so any change means a new instance, typically made with
 * the data class copy. It holds at most one pending event at a time.
 */
package app.login

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.BaseResponse
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp

/**
 * What LoginViewModel renders: loading, the error of the last attempt, and the one-off event that
 * tells the screen where a login leads.
 */
data class LoginViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: UiEvent?
) : IViewState {

    /**
     * Outcomes of the login and start-up calls. The success variants carry a parsed LoginResp or
     * CommonResp, while the bind, register and lock-account variants carry the raw BaseResponse.
     */
    sealed class UiEvent {
        data class LoginSuccess(val loginResp: LoginResp) : UiEvent()
        data class LoginNeedBind(val loginResp: BaseResponse<*>) : UiEvent()
        data class LoginNeedRegister(val loginResp: BaseResponse<*>) : UiEvent()
        data class LoginNeedNoticeLockAccount(val loginResp: BaseResponse<*>) : UiEvent()
        data class GetConfigSuccess(val response: CommonResp) : UiEvent()
        data class DownloadTransSuccess(val response: CommonResp) : UiEvent()
        data class LoginMobileSuccess(val loginResp: LoginResp) : UiEvent()
        data class LoginMobileNeedRegister(val loginResp: BaseResponse<*>) : UiEvent()
        /**
         * Carries a username and password, with a flag saying whether to log in with them
         * automatically.
         */
        data class TryAutoLogin(val username: String, val password: String, val autoLogin: Boolean) : UiEvent()
    }

    companion object {
        /**
         * Not loading, no error and no event: the state before any intent has been handled.
         */
        fun initialState() = LoginViewState(false, null, null)
    }
}
