package com.galvilio.norleRix.entity

import java.io.Serializable

data class DevModifyResp(var device_id: String = "") : Serializable
