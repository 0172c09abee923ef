package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/bindaccount and users/unbindthird from the bind-accounts list: the session token, the third-party account's id and access token (empty to unbind), its platform code and the signed-in account it binds to. */
data class UnBindThirdReqModel(val token: String, val openid: String, val access_token: String, val platform: Int, val account: String = "") : Serializable
