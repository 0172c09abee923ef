package com.galvilio.norleRix.utils

/**
 * Works on any receiver, including null, which is passed to toJson unchanged.
 */
inline fun Any?.toJson16(): String {
    return GsonUtils.INSTANCE.toJson(this)
}

/**
 * JSON text of any object through the shared Gson.
 */
object JsonUtil {
    @JvmStatic
    fun toJson(value: Any?): String = GsonHolder.getGson().toJson(value)

    @JvmStatic
    fun toJson3(value: Any?): String = toJson(value)
}

/** The same JSON helper under the name the account screens use. */
typealias JsonModel = JsonUtil

/** JSON text of a request model, as the request bodies are built. */
fun Any.toJson(): String = JsonUtil.toJson(this)
