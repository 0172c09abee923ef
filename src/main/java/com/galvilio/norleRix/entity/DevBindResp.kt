package com.galvilio.norleRix.entity

import java.io.Serializable

data class DevBindResp(var device_id: String = "") : Serializable
