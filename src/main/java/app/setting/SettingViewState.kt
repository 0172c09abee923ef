/*
 * Immutable settings screen state: a loading flag, the last error, and an optional one-off event
 * for the view.
 */
package app.setting

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UserSettingResp

data class SettingViewState(val isLoading: Boolean,
                            val errors: Throwable?,
                            val uiEvent: SettingUiEvent?){

    companion object {
        /**
         * Start state: not loading, with no error and no pending event.
         */
        fun initialState() = SettingViewState(false, null, null)

    }

    /**
     * Success events carry the server response, and failure events carry the thrown error, for
     * both logout and settings save.
     */
    sealed class SettingUiEvent{
        data class LogoutSuccessEvent(val resp:CommonResp) : SettingUiEvent()
        data class LogoutFailureEvent(val error: Throwable) : SettingUiEvent()

        data class UserSettingSuccessEvent(val resp: UserSettingResp) : SettingUiEvent()
        data class UserSettingFailureEvent(val error:Throwable) : SettingUiEvent()

    }
}
