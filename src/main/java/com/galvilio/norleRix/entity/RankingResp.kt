package com.galvilio.norleRix.entity

import java.io.Serializable

data class RankingResp(var ranks: List<Map<String, Any?>>? = null) : Serializable
