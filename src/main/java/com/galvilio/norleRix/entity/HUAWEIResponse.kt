package com.galvilio.norleRix.entity

import java.io.Serializable

data class HUAWEIResponse(var code: Int = 0, var message: String = "", var id: String = "") : Serializable
