/*
 * Holds the Fitbit screen state as a loading flag, an optional error and an optional one-off UI
 * event; idle() gives the starting state with nothing loading, no error and no event.
 */
package com.galvilio.norleRix.ui.fitbit

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.CommonResp

data class FitbitViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: FitbitViewStateEvent?
) : IViewState {

    companion object {

        fun idle(): FitbitViewState {
            return FitbitViewState(false, null, null)
        }

    }

    sealed class FitbitViewStateEvent {
        data class FitbitBindSucess(val data: CommonResp) :
            FitbitViewStateEvent()

        /**
         * Failure events and FitbitRevokeSuccess are objects with no payload; only bind and unbind
         * success carry the CommonResp.
         */
        object FitbitBindFail : FitbitViewStateEvent()

        data class FitbitUnbindSucess(val data: CommonResp) :
            FitbitViewStateEvent()

        object FitbitUnbindFail : FitbitViewStateEvent()

        object  FitbitRevokeFail: FitbitViewStateEvent()

        object  FitbitRevokeSuccess: FitbitViewStateEvent()
    }
}
