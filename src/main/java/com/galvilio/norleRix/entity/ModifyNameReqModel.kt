package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of a bound device's rename: the new name and the device id. */
data class ModifyNameReqModel(val name: String, val device_id: String) : Serializable
