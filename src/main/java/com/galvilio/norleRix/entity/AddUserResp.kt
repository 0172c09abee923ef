package com.galvilio.norleRix.entity

import java.io.Serializable

data class AddUserResp(var users: List<com.galvilio.norleRix.entity.room.RoomUser>? = null) : Serializable
