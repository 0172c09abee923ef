package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of a password change: the kind of change, the old and the new password (both hashed). */
data class PswModifyModel(val type: Int, val old_password: String, val password: String) : Serializable
