package com.galvilio.norleRix.entity

import java.io.Serializable

data class RefreshTokenReqModel(val token: String, val refresh_token: String) : Serializable
