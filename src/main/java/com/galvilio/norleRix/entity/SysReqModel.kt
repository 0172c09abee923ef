package com.galvilio.norleRix.entity

import java.io.Serializable

/** Body of sync/syncfromserver: the server time of the last sync (0 for everything). */
data class SysReqModel(val sync_time: Long) : Serializable
