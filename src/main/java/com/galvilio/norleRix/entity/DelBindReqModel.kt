package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of device/delbind: the id of the bound device to remove. */
data class DelBindReqModel(val device_id: String) : Serializable
