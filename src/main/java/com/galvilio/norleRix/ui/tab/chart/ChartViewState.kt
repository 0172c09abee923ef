package com.galvilio.norleRix.ui.tab.chart

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomSkip

data class ChartViewState(
    val isLoading: Boolean,
    val errors: Throwable?, // null表示无异常
    val uiEvent: ChartViewStateEvent?
) : IViewState {
    companion object {
        fun idle(): ChartViewState = ChartViewState(
            isLoading = false,
            uiEvent = null,
            errors = null
        )
    }

    sealed class ChartViewStateEvent {
        data class InitialSuccess(val resp: List<RoomSkip>) : ChartViewStateEvent()
        data class SkipDelSuccess(val resp: CommonResp) : ChartViewStateEvent()
    }
}
