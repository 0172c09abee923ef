package com.galvilio.norleRix.entity

import java.io.Serializable

/** Reply of uploadskipdata: the server time the uploaded records are synced to. */
data class UploadResp(var sync_time: Long = 0) : Serializable
