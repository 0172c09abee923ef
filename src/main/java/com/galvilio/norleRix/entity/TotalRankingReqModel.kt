package com.galvilio.norleRix.entity

import java.io.Serializable

/** The ranking request: whose own place to report beside the lists. */
data class TotalRankingReqModel(val suid: String) : Serializable
