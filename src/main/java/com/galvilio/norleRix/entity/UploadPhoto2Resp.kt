package com.galvilio.norleRix.entity

import java.io.Serializable

data class UploadPhoto2Resp(var url: String = "", var local_path: String = "") : Serializable
