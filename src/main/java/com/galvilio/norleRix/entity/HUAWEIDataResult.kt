package com.galvilio.norleRix.entity

import java.io.Serializable

data class HUAWEIDataResult(var activityRecord: List<Map<String, Any?>>? = null) : Serializable
