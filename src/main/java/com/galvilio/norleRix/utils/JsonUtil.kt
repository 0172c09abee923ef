package com.galvilio.norleRix.utils

/**
 * Works on any receiver, including null, which is passed to toJson unchanged.
 */
inline fun Any?.toJson16(): String {
    return GsonUtils.INSTANCE.toJson(this)
}
