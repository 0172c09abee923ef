package com.galvilio.norleRix.entity

import java.io.Serializable

/** An advertising entry of the server's config: its key and the image per platform. */
data class AdvertisingItem(var code_key: String? = null, var imgs: Imgs? = null) : Serializable {
    data class Imgs(var android: String? = null) : Serializable
}
