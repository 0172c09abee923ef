package com.galvilio.norleRix.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Body of users/modifyaccount: the new account (email or phone, empty to keep it), the hashed
 * password (empty to keep it), the session token and the verification code.
 */
data class ModifyAccountReqModel(
    val account: String,
    @SerializedName("password") val psw: String,
    val token: String,
    @SerializedName("code") val verifyCode: String
) : Serializable
