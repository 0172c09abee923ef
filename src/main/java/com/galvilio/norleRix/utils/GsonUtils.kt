/*
 * Exposes one shared Gson instance so callers don't each build their own.
 */
package com.galvilio.norleRix.utils

import com.google.gson.Gson

object GsonUtils {

    val INSTANCE = Gson()

}
