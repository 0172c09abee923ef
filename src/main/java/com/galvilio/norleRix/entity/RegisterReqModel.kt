package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/register: the account (email or phone), its password and the code sent to it. */
data class RegisterReqModel(val email: String, val password: String, val code: String) : Serializable
