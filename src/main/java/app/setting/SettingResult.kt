package app.setting

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UserSettingResp

sealed class SettingResult{
    sealed class LogoutResult : SettingResult(){
        data class Success(val resp:CommonResp) : LogoutResult()
        data class Failure(val error: Throwable) : LogoutResult()
        object LogoutLoadingResult : LogoutResult()
    }

    object IdleResult:SettingResult()

    sealed class SaveResult: SettingResult(){
        data class Success(val resp: UserSettingResp) : SaveResult()
        data class Failure(val error: Throwable) : SaveResult()
        object SaveLoadingResult : SaveResult()
    }

}
