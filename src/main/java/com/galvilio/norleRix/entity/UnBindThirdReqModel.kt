package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/bindaccount and users/unbindthird from the bind-accounts list: the session token, the third-party account's id and access token (empty to unbind) and its platform code. */
data class UnBindThirdReqModel(val token: String, val openid: String, val access_token: String, val platform: Int) : Serializable
