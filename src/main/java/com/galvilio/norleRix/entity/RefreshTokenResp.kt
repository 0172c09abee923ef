package com.galvilio.norleRix.entity

import java.io.Serializable

data class RefreshTokenResp(var token: String = "", var refresh_token: String = "") : Serializable
