package com.galvilio.norleRix.entity

import java.io.Serializable

/** Counts one more winner of a medal. */
data class UpdateMedalCountReqModel(val medal_id: String) : Serializable
