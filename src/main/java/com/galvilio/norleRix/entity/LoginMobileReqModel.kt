package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/mobilelogin: the one-key login token. */
data class LoginMobileReqModel(val accessToken: String) : Serializable
