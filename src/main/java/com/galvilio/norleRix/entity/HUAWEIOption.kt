package com.galvilio.norleRix.entity

import java.io.Serializable

data class HUAWEIOption(var opinion: Int = 0) : Serializable
