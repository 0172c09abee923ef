/*
 * Models the outcome of each kind of API request as its own sealed family under ApiResult, so a
 * `when` over one family can be exhaustive. Each family has a success case holding the response
 * and a failure case holding the Throwable. CommonResult, ListResult, RankingResult and
 * SettingResult also have a Loading object, but LoginResult2 and AuthResult do not.
 */
package app.medal

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.UserSettingResp

sealed class ApiResult {
    /**
     * LoginResult2 and AuthResult both wrap LoginResp but are distinct types, so a branch written
     * for one never matches the other.
     */
    sealed class LoginResult2 : ApiResult() {
        data class LoginSuccess(val response: LoginResp) : LoginResult2()
        data class LoginFailure(val error: Throwable) : LoginResult2()
    }
    sealed class CommonResult : ApiResult() {
        data class CommonSuccess(val response: CommonResp) : CommonResult()
        data class CommonFailure(val error: Throwable) : CommonResult()
        object CommonLoading : CommonResult()
    }
    sealed class ListResult : ApiResult() {
        /**
         * Elements are typed `List<*>`, so readers must cast them.
         */
        data class ListSuccess(val items: List<*>) : ListResult()
        data class ListFailure(val error: Throwable) : ListResult()
        object ListLoading : ListResult()
    }
    sealed class AuthResult : ApiResult() {
        data class AuthSuccess(val response: LoginResp) : AuthResult()
        data class AuthFailure(val error: Throwable) : AuthResult()
    }
    sealed class RankingResult : ApiResult() {
        data class RankingSuccess(val response: RankingResp) : RankingResult()
        data class RankingFailure(val error: Throwable) : RankingResult()
        object RankingLoading : RankingResult()
    }
    sealed class SettingResult : ApiResult() {
        data class SettingSuccess(val response: UserSettingResp) : SettingResult()
        data class SettingFailure(val error: Throwable) : SettingResult()
        object SettingLoading : SettingResult()
    }
}
