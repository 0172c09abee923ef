/*
 * The scan screen makes two requests: read the bound macs, or bind one scanned RoomDevice.
 */
package app.devicebind

import com.galvilio.norleRix.entity.room.RoomDevice

sealed class DeviceScanAction {
    object InitAction : DeviceScanAction()
    data class DevBindAction(val device: RoomDevice) : DeviceScanAction()
}
