package com.galvilio.norleRix.entity

import java.io.Serializable

data class WatchAuthorizeResp(var client_id: String = "", var is_authorized: Int = 0) : Serializable
