package app.medal

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.UserSettingResp

/**
 * Each nested sealed class holds one request's outcomes, so a `when` over it needs no else branch.
 */
sealed class ApiResult {
    /**
     * This group and AuthResult have no loading object, only Success and Failure.
     */
    sealed class LoginResult2 : ApiResult() {
        data class Success(val resp: LoginResp) : LoginResult2()
        data class Failure(val error: Throwable) : LoginResult2()
    }
    sealed class CommonResult : ApiResult() {
        data class Success(val resp: CommonResp) : CommonResult()
        data class Failure(val error: Throwable) : CommonResult()
        object CommonLoading : CommonResult()
    }
    sealed class ListResult : ApiResult() {
        /**
         * Star projection leaves element types unchecked, so readers must cast items themselves.
         */
        data class Success(val resp: List<*>) : ListResult()
        data class Failure(val error: Throwable) : ListResult()
        object ListLoading : ListResult()
    }
    sealed class AuthResult : ApiResult() {
        data class Success(val resp: LoginResp) : AuthResult()
        data class Failure(val error: Throwable) : AuthResult()
    }
    sealed class RankingResult : ApiResult() {
        data class Success(val resp: RankingResp) : RankingResult()
        data class Failure(val error: Throwable) : RankingResult()
        object RankingLoading : RankingResult()
    }
    sealed class SettingResult : ApiResult() {
        data class Success(val resp: UserSettingResp) : SettingResult()
        data class Failure(val error: Throwable) : SettingResult()
        object SettingLoading : SettingResult()
    }
}
