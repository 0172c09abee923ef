package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of devices/uploaddeviceinfo: the device as the server keeps it. */
data class DevBindResp(var device_id: String = "", var device: com.galvilio.norleRix.entity.room.RoomDevice = com.galvilio.norleRix.entity.room.RoomDevice()) : Serializable
