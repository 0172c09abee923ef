package com.galvilio.norleRix.entity

import java.io.Serializable

data class OTAResp(var version: String = "", var url: String = "", var md5: String = "") : Serializable
