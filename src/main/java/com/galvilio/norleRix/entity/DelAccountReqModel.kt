package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of users/deleteaccount (and a group's disbanding): the hashed password that confirms it. */
data class DelAccountReqModel(val password: String) : Serializable
