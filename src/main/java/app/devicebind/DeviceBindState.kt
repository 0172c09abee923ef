/*
 * Holds two result families for the reducer: MacListResult for the bound-mac load and BindResult
 * for a bind.
 */
package app.devicebind

import com.galvilio.norleRix.entity.MacListResp
import com.galvilio.norleRix.entity.room.RoomBind

/** The results DeviceScanProcessorHolder hands to DeviceScanViewModel's reducer. */
sealed class DeviceBindState {
    sealed class MacListResult : DeviceBindState() {
        data class MacListSuccess(val resp: MacListResp) : MacListResult()
        data class MacListFailure(val error: Throwable) : MacListResult()
    }

    sealed class BindResult : DeviceBindState() {
        /**
         * DeviceScanProcessorHolder emits this first for every bind, through startWith, before the
         * server answers.
         */
        object BindIdle : BindResult()
        data class BindSuccess(val resp: RoomBind) : BindResult()
        data class BindFailure(val error: Throwable) : BindResult()
    }
}
