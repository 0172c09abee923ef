package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/resetpassword: the token a checked code gave, and the new password. */
data class PsdResetReqModel(val verify_token: String, val password: String) : Serializable
