package com.galvilio.norleRix.entity

/**
 * One setting of a user as the app sends it and keeps it: the member (suid), the setting's name
 * and its value.
 */
class UserSettingReqModel(var suid: String, var name: String, var content: String)
