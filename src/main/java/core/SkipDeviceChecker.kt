package core

import com.galvilio.norleRix.base.DeviceType
import com.galvilio.norleRix.entity.room.RoomDevice

/**
 * Which scanned devices the bind screen lists as ropes: the skip types of DeviceType, the S2 rope
 * (19) and the base station (20), as SkipDeviceManager types them from the SDK's sub-types.
 */
object SkipDeviceChecker {
    const val ROPE_S2 = 19
    const val BASE_ST = 20

    @JvmStatic
    fun isSkipDevice(deviceType: Int): Boolean =
        DeviceType.isSkipDevice(deviceType) || deviceType == ROPE_S2 || deviceType == BASE_ST

    @JvmStatic
    fun isSkipBaseDevice(device: RoomDevice): Boolean = device.device_type == BASE_ST
}
