package com.galvilio.norleRix.entity

import java.io.Serializable

data class ConfigResp(var lang: String? = null) : Serializable
