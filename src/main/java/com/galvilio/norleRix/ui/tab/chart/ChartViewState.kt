/*
 * Describes the chart tab as one immutable snapshot: a loading flag, an optional error and at most
 * one pending UI event.
 */
package com.galvilio.norleRix.ui.tab.chart

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomSkip

data class ChartViewState(
    val isLoading: Boolean,
    val error: Throwable?, // null表示无异常
    val uiEvent: UiEvent?
) : IViewState {
    companion object {
        fun initialState(): ChartViewState = ChartViewState(
            isLoading = false,
            uiEvent = null,
            error = null
        )
    }

    /**
     * Events carry results: the loaded RoomSkip list, or the CommonResp returned from a delete.
     */
    sealed class UiEvent {
        data class InitialSuccessEvent(val items: List<RoomSkip>) : UiEvent()
        data class SkipDeletedEvent(val response: CommonResp) : UiEvent()
    }
}
