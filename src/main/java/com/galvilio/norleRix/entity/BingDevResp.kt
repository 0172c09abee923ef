package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of device/binddevice: the new bind, also whole as bind_device. */
data class BingDevResp(var device_id: String = "", var suid: String = "", var bind_device: com.galvilio.norleRix.entity.room.RoomBind = com.galvilio.norleRix.entity.room.RoomBind()) : Serializable
