package app.medal

import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.LoginResp
import com.galvilio.norleRix.entity.RankingResp
import com.galvilio.norleRix.entity.UserSettingResp

/**
 * Fields are read-only, so new states come from copy, and equal field values compare equal.
 */
data class MedalViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: MedalUiEvent?
) {
    sealed class MedalUiEvent {
        data class InitialSuccess(val resp: LoginResp) : MedalUiEvent()
        data class UploadSuccess(val resp: List<*>) : MedalUiEvent()
        data class QueryRankingSuccess(val resp: RankingResp) : MedalUiEvent()
        data class UpdateCountSuccess(val resp: CommonResp) : MedalUiEvent()
        data class SettingSuccess(val resp: UserSettingResp) : MedalUiEvent()
        data class CheckAllMetalSuccess(val resp: LoginResp) : MedalUiEvent()
    }

    companion object {
        /**
         * Idle start: not loading, no error, no event. Each call builds a new instance.
         */
        fun initialState(): MedalViewState {
            return MedalViewState(
                isLoading = false,
                errors = null,
                uiEvent = null
            )
        }
    }

}
