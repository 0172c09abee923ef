package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/verifycode: the token getverifycode gave, and the code the user typed. */
data class VerCodeCheckReqModel(val verify_token: String, val code: String) : Serializable
