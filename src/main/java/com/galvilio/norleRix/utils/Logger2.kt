package com.galvilio.norleRix.utils

/** The app log under the name the device, setting and sync code uses: LogHelper. */
object Logger2 {
    @JvmStatic
    fun logInfo(tag: String, content: String) = LogHelper.logInfo(tag, content)
}
