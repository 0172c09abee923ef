package app.setting

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UserSettingResp

data class SettingViewState(val isLoading: Boolean,
                            val errors: Throwable?,
                            val uiEvent: SettingUiEvent?){

    companion object {
        fun initialState() = SettingViewState(false, null, null)

    }

    sealed class SettingUiEvent{
        data class LogoutSuccess(val resp:CommonResp) : SettingUiEvent()
        data class LogoutFail(val resp: Throwable) : SettingUiEvent()

        data class UserSettingSuccess(val resp: UserSettingResp) : SettingUiEvent()
        data class UserSettingFailed(val resp:Throwable) : SettingUiEvent()

    }
}
