/*
 * Results for the settings screen. Logout and save each have a success variant with the response,
 * a failure variant with the error, and a loading object. IdleResult stands apart from both.
 */
package app.setting

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UserSettingResp

sealed class SettingResult{
    sealed class LogoutResult : SettingResult(){
        data class LogoutSuccessResult(val resp:CommonResp) : LogoutResult()
        data class LogoutFailureResult(val error: Throwable) : LogoutResult()
        object LogoutLoadingResult : LogoutResult()
    }

    object IdleResult:SettingResult()

    sealed class SaveResult: SettingResult(){
        data class SaveSuccessResult(val resp: UserSettingResp) : SaveResult()
        data class SaveFailureResult(val error: Throwable) : SaveResult()
        object SaveLoadingResult : SaveResult()
    }

}
