/*
 * Holds one snapshot of the screen: a loading flag, the last error, and at most one success event,
 * which is either the bound-mac list or the new bind row. initialState sets none of them.
 */
package app.devicebind

import com.galvilio.norleRix.entity.MacListResp
import com.galvilio.norleRix.entity.room.RoomBind

data class DeviceScanViewState(val isLoading: Boolean,
                               val errors: Throwable?,
                               val uiEvent: UiEvent?) {

    companion object {
        fun initialState() = DeviceScanViewState(false, null, null)
    }

    sealed class UiEvent {
        data class InitialSuccess(val macList: MacListResp) : UiEvent()
        data class DevBindSuccess(val roomBind: RoomBind) : UiEvent()
    }
}
