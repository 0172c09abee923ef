package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/thirdlogin and thirdcheck: the third-party account and its platform type. */
data class ThirdParLogReqModel(val openid: String, val accessToken: String, val type: Int) : Serializable
