package com.galvilio.norleRix.entity

import java.io.Serializable

/** The user that addsub/modifysub saved, with the account's main and active user ids. */
data class AddUserResp(
    var users: com.galvilio.norleRix.entity.room.RoomUser? = null,
    var msuid: String = "",
    var active_suid: String = ""
) : Serializable
