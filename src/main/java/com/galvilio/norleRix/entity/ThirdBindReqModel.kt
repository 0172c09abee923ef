package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/bindaccount: the third-party account to bind to an account and its password. */
data class ThirdBindReqModel(val openid: String, val token: String, val platform: String, val account: String, val password: String) : Serializable
