package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of a bound device's rename: the new name (kept as the bind's remark_name) and the device id. */
data class ModifyNameReqModel(val remark_name: String, val device_id: String) : Serializable
