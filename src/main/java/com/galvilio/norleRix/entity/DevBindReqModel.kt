package com.galvilio.norleRix.entity

import java.io.Serializable

data class DevBindReqModel(val name: String,
                           val mac: String,
                           val communication_type: Int,
                           val communication_sub_type: Int,
                           val device_type: Int) : Serializable
