package com.galvilio.norleRix.entity

import java.io.Serializable

data class UserMetalReqModel(val suid: String) : Serializable
