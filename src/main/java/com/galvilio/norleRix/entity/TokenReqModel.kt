package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of the requests that need only the session token (users/getthirdlists). */
data class TokenReqModel(val token: String) : Serializable
