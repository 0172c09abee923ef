/*
 * Holds the immutable state that a measure screen renders: a loading flag, an optional error, and
 * at most one event carrying the result of a finished request. idle() supplies the starting value
 * with all three empty. Each event subclass wraps one response type or a list of RoomSkip records.
 */
package com.galvilio.norleRix.ui.tab.main

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.FitbitCheckResp
import com.galvilio.norleRix.entity.GetTicketResp
import com.galvilio.norleRix.entity.HUAWEIResp
import com.galvilio.norleRix.entity.HUAWEIResponse
import com.galvilio.norleRix.entity.RefreshTokenResp
import com.galvilio.norleRix.entity.room.RoomSkip

/**
 * As a data class, copy() can change one field while keeping the others, and equal states compare
 * equal by value.
 */
data class MeasureViewState(
        val isLoading: Boolean,
        val errors: Throwable?,
        val uiEvent: MeasureViewStateEvent?
): IViewState {

    companion object {
        fun idle() = MeasureViewState(
            isLoading = false,
            errors = null,
            uiEvent = null
        )
    }


    /**
     * Sealed, so a when over these events can be exhaustive without an else branch.
     */
    sealed class MeasureViewStateEvent {
        data class InitSuccess(val list: CommonResp): MeasureViewStateEvent()

        data class UpLoadSuccess(val list: CommonResp): MeasureViewStateEvent()

        data class FitbitCheckSuccess(val resp: FitbitCheckResp): MeasureViewStateEvent()

        data class FitbitBindSuccess(val data: CommonResp): MeasureViewStateEvent()

        /**
         * Carries no payload, so one shared instance serves every occurrence.
         */
        object FitbitBindFail: MeasureViewStateEvent()

        data class GetHUAWEITokenSuccess(val data: HUAWEIResp): MeasureViewStateEvent()

        data class GetHUAWEIOpenIDSuccess(val data: HUAWEIResp): MeasureViewStateEvent()

        data class UploadHUAWEISkipDataSuccess(val data: HUAWEIResponse): MeasureViewStateEvent()

        data class GetTodaySkipSuccess(val list: List<RoomSkip>): MeasureViewStateEvent()

        data class GetWXTicketSuccess(val resp: GetTicketResp): MeasureViewStateEvent()

        data class QueryNotSysSuccess(val list: List<RoomSkip>): MeasureViewStateEvent()

        data class RefreshToken(val list: RefreshTokenResp): MeasureViewStateEvent()

    }
}
