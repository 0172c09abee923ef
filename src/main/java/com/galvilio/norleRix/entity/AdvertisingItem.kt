package com.galvilio.norleRix.entity

import java.io.Serializable

/** An advertising entry of the server's config: its key, the image per platform and its place (higher first). */
data class AdvertisingItem(var code_key: String? = null, var imgs: Imgs? = null, var sort: Int = 0) : Serializable {
    data class Imgs(var android: String? = null) : Serializable
}
