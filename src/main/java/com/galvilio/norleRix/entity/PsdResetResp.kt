package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of getverifycode / verifycode / resetpassword: the token a checked code gives. */
data class PsdResetResp(var verify_token: String = "") : Serializable
