package com.galvilio.norleRix.entity

import java.io.Serializable

data class DeleteHUAWEIAuth(var code: Int = 0) : Serializable
