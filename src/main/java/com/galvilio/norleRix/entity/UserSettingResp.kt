package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of users/setting: the settings as the server stored them. */
data class UserSettingResp(var app_set: List<Map<String, Any?>>? = null) : Serializable
