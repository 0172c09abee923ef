package com.galvilio.norleRix.utils

import android.util.Log

/**
 * The app's log lines, written to Android's log under the given tag.
 */
object LogUtil {
    @JvmStatic
    fun log(tag: String, msg: String?) {
        Log.i(tag, msg ?: "null")
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        Log.d(tag, msg ?: "null")
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        Log.i(tag, msg ?: "null")
    }

    @JvmStatic
    fun e(tag: String, msg: String?) {
        Log.e(tag, msg ?: "null")
    }

    /** the module-and-tag form: category names the module, msg may be a format for args */
    @JvmStatic
    fun log(category: String, tag: String, msg: String?, vararg args: Any?) = i(tag, line(category, msg, args))

    @JvmStatic
    fun d(category: String, tag: String, msg: String?, vararg args: Any?) = d(tag, line(category, msg, args))

    @JvmStatic
    fun i(category: String, tag: String, msg: String?, vararg args: Any?) = i(tag, line(category, msg, args))

    @JvmStatic
    fun e(category: String, tag: String, msg: String?, vararg args: Any?) = e(tag, line(category, msg, args))

    private fun line(category: String, msg: String?, args: Array<out Any?>): String =
        "[$category] " + if (args.isEmpty() || msg == null) msg else String.format(msg, *args)
}
