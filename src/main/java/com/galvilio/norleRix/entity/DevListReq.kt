package com.galvilio.norleRix.entity

import com.galvilio.norleRix.entity.room.RoomBind
import java.io.Serializable

/** Body of devices/getdevices: the binds whose devices are wanted. */
data class DevListReq(val bind_devices: List<RoomBind>) : Serializable
