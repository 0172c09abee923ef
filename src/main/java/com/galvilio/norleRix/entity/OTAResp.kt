package com.galvilio.norleRix.entity

import java.io.Serializable

data class OTAResp(var mac: String = "", var firmware_ver: String = "", var hardware_ver: String = "", var ota_path: String = "", var file_md5: String = "") : Serializable
