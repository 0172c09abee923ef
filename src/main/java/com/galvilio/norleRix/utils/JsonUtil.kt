package com.galvilio.norleRix.utils

import com.google.gson.reflect.TypeToken

/**
 * Works on any receiver, including null, which is passed to toJson unchanged.
 */
inline fun Any?.toJson16(): String {
    return GsonUtils.INSTANCE.toJson(this)
}

/**
 * JSON text of the app's entities and request models, through the app's one Gson (GsonUtils).
 */
object JsonUtil {
    @JvmStatic
    fun toJson(any: Any?): String = GsonUtils.INSTANCE.toJson(any)

    @JvmStatic
    fun <T> toJson3(any: T): String = GsonUtils.INSTANCE.toJson(any)
}

/** The same JSON helper under the name the account screens use. */
typealias JsonModel = JsonUtil

fun Any.toJson(): String = JsonUtil.toJson(this)

fun Any.toJson3(): String = JsonUtil.toJson3(this)

inline fun <reified T> String.fromJson(): T = GsonUtils.INSTANCE.fromJson(this, object : TypeToken<T>() {}.type)
