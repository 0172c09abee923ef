package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of the WeChat device-ticket request: the session token, the device's mac, the kind of request and the device model. */
data class GetWXTicketReqModel(val user_id: String, val mac: String, val type: String, val model: String) : Serializable
