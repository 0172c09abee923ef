/*
 * Describes the medal screen as one immutable value: whether a request is running, the last error,
 * and at most one success event carrying that request's payload.
 */
package app.medal

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.UserSettingResp

data class MedalViewState(
    val loading: Boolean,
    val error: Throwable?,
    val uiEvent: MedalUiEvent?
) {
    sealed class MedalUiEvent {
        data class InitialSuccess(val response: LoginResp) : MedalUiEvent()
        /**
         * Like ListSuccess, this list is `List<*>`, so its element type is not checked here.
         */
        data class UploadSuccess(val resp: List<*>) : MedalUiEvent()
        data class QueryRankingSuccess(val response: RankingResp) : MedalUiEvent()
        data class UpdateCountSuccess(val response: CommonResp) : MedalUiEvent()
        data class SettingSuccess(val response: UserSettingResp) : MedalUiEvent()
        data class CheckAllMetalSuccess(val response: LoginResp) : MedalUiEvent()
    }

    companion object {
        /**
         * Starts with nothing loading, no error and no pending event.
         */
        fun initialState(): MedalViewState {
            return MedalViewState(
                loading = false,
                error = null,
                uiEvent = null
            )
        }
    }

}
