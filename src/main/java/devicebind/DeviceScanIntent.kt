package devicebind

import com.galvilio.norleRix.entity.room.RoomDevice

/** What the scan and bind screens ask of DeviceScanViewModel. */
sealed class DeviceScanIntent {
    /** the screen opened: load the macs already bound */
    object BindIdle : DeviceScanIntent()

    /** bind the tapped device */
    data class BindDevice(val device: RoomDevice) : DeviceScanIntent()
}
