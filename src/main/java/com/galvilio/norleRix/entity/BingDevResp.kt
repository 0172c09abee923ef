package com.galvilio.norleRix.entity

import java.io.Serializable

data class BingDevResp(var device_id: String = "", var suid: String = "") : Serializable
