package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/resetaccount (find an account back): the mail asking for it and the nickname it had. */
data class AccountResetReqModel(val requestMail: String = "", val nickName: String = "") : Serializable
