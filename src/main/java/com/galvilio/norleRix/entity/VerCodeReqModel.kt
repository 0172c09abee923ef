package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/getverifycode: the account the code is sent to. */
data class VerCodeReqModel(val email: String) : Serializable
