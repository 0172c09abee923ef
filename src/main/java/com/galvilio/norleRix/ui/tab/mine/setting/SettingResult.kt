/*
 * Results reported for the settings screen's actions: a single initial result, plus separate
 * success, failure and in-flight cases for logout and for saving a system setting.
 */
package com.galvilio.norleRix.ui.tab.mine.setting

import com.github.dalnebex.mvi.base.result.IResult
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.UserSettingResp

sealed class SettingResult : IResult {

    object InitialResult : SettingResult()

    /**
     * Being sealed, each group lets a when over it be exhaustive without an else branch.
     */
    sealed class LoginOutResult : SettingResult() {
        data class Success(val resp: CommonResp) : LoginOutResult()
        data class Failure(val error: Throwable) : LoginOutResult()
        object InFlight : LoginOutResult()
    }

    sealed class SysSettingResult : SettingResult(){
        data class Success(val resp: UserSettingResp) : SysSettingResult()
        data class Failure(val error: Throwable) : SysSettingResult()
        object InFlight : SysSettingResult()
    }
}
