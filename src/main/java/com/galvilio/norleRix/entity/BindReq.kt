package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of device/binddevice when the main screen binds a scanned device that the server already knows. */
data class BindReq(val name: String, val device_id: String, val device_tag: Int) : Serializable
