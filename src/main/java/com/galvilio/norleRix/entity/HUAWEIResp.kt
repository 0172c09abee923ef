package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of the Huawei OAuth host; a token request carries the sign-in's authorisation code. */
data class HUAWEIResp(var access_token: String = "", var refresh_token: String = "", var expires_in: Long = 0, var access_token_time: Long = 0, var open_id: String = "", var code: String = "") : Serializable
