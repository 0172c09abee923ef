package com.galvilio.norleRix.entity

import java.io.Serializable

data class ResetPasswordSettingInfo(var time_reset_password: Int): Serializable
