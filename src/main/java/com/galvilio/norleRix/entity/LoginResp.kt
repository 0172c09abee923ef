package com.galvilio.norleRix.entity

import com.galvilio.norleRix.entity.room.RoomAccount
import com.galvilio.norleRix.entity.room.RoomBind
import com.galvilio.norleRix.entity.room.RoomDevice
import com.galvilio.norleRix.entity.room.RoomMetal
import com.galvilio.norleRix.entity.room.RoomParentMetal
import com.galvilio.norleRix.entity.room.RoomSetting
import com.galvilio.norleRix.entity.room.RoomSkip
import com.galvilio.norleRix.entity.room.RoomUser
import java.io.Serializable

/**
 * The account envelope that login, register, sync and most user endpoints answer with: the
 * account (with its token pair), its users, binds and devices, medals and settings, and what sync
 * hands back (skip records).
 */
class LoginResp : Serializable {
    lateinit var account: RoomAccount
    var token: String? = null
    var refresh_token: String? = null
    var users: List<RoomUser>? = null
    var bind_devices: MutableList<RoomBind>? = null
    var bind_device: RoomBind? = null
    var devices: MutableList<RoomDevice>? = null
    var device: RoomDevice? = null
    var medals: MutableList<RoomMetal>? = null
    var medal_ver: Int = 0
    var app_set: MutableList<RoomSetting>? = null
    var skip_list: List<RoomSkip>? = null
    var skip_medals: List<RoomParentMetal>? = null
    var sync_time: Long = 0
    var is_need_update_skip_data: Boolean? = false
}
