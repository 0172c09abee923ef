/*
 * Holds one snapshot of the transfer screen: a loading flag, the last error and at most one event,
 * and initial() clears all three. The events carry the same data as GroupTransferResult's success
 * cases.
 */
package app.di.factory

import com.github.dalnebex.mvi.base.viewstate.IViewState
import com.galvilio.norleRix.entity.CommonResp
import com.galvilio.norleRix.entity.room.RoomUser

data class GroupTransferViewState(
    val isLoading: Boolean,
    val errors: Throwable?,
    val uiEvent: UiEvent?
) : IViewState {
    companion object {
        fun initial(): GroupTransferViewState = GroupTransferViewState(
            isLoading = false,
            errors = null,
            uiEvent = null
        )
    }

    sealed class UiEvent {
        data class InitialSuccessEvent(val items: List<RoomUser>) : UiEvent()
        data class TransferSuccessEvent(val response: CommonResp) : UiEvent()
    }
}
