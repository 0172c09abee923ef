package com.galvilio.norleRix.entity

import java.io.Serializable

/** The medal list request: which medal group type to fetch (MedalRemoteDataSource.syncMetal asks for 8). */
data class MedalReqModel(val type: Int) : Serializable
