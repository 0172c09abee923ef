package com.galvilio.norleRix.entity

import java.io.Serializable

data class UploadLogResp(var url: String = "") : Serializable
