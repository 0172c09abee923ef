/*
 * Screen state that holds a loading flag, the last error and one pending UI event. The nested
 * events cover bind and unbind requests, their successes, a dismissal and a bind prompt.
 */
package app.di3

import com.galvilio.norleRix.entity.CommonResp

data class FitbitViewState(
    val isLoading: Boolean,
    val errors: Throwable?,

    val uiEvent: FitbitUiEvent?
) {
    sealed class FitbitUiEvent {
        object BindRequested : FitbitUiEvent()
        object UnbindRequested : FitbitUiEvent()
        data class FitbitBindSucess(val data: CommonResp) : FitbitUiEvent()
        data class FitbitUnbindSucess(val data: CommonResp) : FitbitUiEvent()
        object Dismiss : FitbitUiEvent()
        object ShowBindPrompt : FitbitUiEvent()
    }

    companion object {
        fun createDefault(): FitbitViewState {
            return FitbitViewState(
                false, null, null
            )
        }
    }
}
