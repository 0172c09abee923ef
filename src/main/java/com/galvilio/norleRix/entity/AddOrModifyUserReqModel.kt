package com.galvilio.norleRix.entity

import java.io.Serializable

/** A user as addsub/modifysub take it (an empty suid adds a new one). */
data class AddOrModifyUserReqModel(
    val suid: String,
    val nickname: String,
    val sex: Int,
    val birthday: String,
    val height: Int,
    val weight: Float,
    val people_type: Int,
    val photo: String
) : Serializable
