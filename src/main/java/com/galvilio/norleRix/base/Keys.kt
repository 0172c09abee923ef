package com.galvilio.norleRix.base

/**
 * Names of the values the app keeps in its preference store (SpHelper).
 */
object Keys {
    const val DEVICE_ACTIVE = "DEVICE_ACTIVE"
    const val LAST_BIND_CUSTOMER_DEVICE = "LAST_BIND_CUSTOMER_DEVICE"
    const val customer_icon_maps = "customer_icon_maps"
    const val customer_code_maps = "customer_code_maps"
    const val customer_color_maps = "customer_color_maps"
    const val customer_image_maps = "customer_image_maps"
    const val EMAIL_REGEX = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$"
}
