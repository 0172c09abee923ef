package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of the endpoints that only acknowledge; result is what the server reports back. */
data class CommonResp(var result: Int = 0) : Serializable
