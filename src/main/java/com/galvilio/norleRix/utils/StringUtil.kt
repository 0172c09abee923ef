/*
 * Groups string helpers, chiefly getDisString, which looks a key up in
 * BaseApplication.INSTANCE.translateMap, unescapes the value and falls back to the app's string
 * resources when no translation is found. The three getDisString overloads differ in how they find
 * the fallback resource: it is passed in, found from the id's entry name, or found by using the
 * key as a resource name. getStrByCodeKey and getSkipSpeedText route codes into these lookups. The
 * other helpers are standalone checks on strings, process ids and file names.
 */
package com.galvilio.norleRix.utils

import android.content.Context
import android.text.TextUtils

import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import app.core.CustomerKeys

import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.regex.Pattern

object StringUtil {
    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim { it <= ' ' }
            }
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }

        }
        return null
    }

    /**
     * True for null and for strings made only of spaces or control characters: " \t" gives true, "
     * a " gives false.
     */
    fun isTrimEmpty(str: String?): Boolean {
        if (str == null) {
            return true
        }
        if (str.trim { it <= ' ' }.length == 0) {
            return true
        } else {
            return false
        }
    }

    /**
     * matches requires the whole string to fit CustomerKeys.emailPattern, not just a part of it.
     */
    fun isEmailValid(email: String): Boolean {
        return (email.matches(CustomerKeys.emailPattern.toRegex()))
    }

    /**
     * A missing key makes the !! throw, and the empty catch swallows it, so the call falls through
     * to context.getString(nStrResID). A translation stored as an empty string also falls back.
     */
    fun getDisString(strKey: String, context: Context, nStrResID: Int): String {
        var outStr = ""
        try {
            if (BaseApplication.INSTANCE.translateMap != null && BaseApplication.INSTANCE.translateMap!!.size > 0) {
                outStr = BaseApplication.INSTANCE.translateMap!![strKey]!!
                // Translations hold escapes as literal text. A stored "Don\'t" becomes "Don't",
                // and a literal backslash-n becomes a real line break.
                if (outStr.length > 0 && outStr.contains("\\'")) {
                    outStr = outStr.replace("\\'", "'")
                }
                if (outStr.length > 0 && outStr.contains("\\n")) {
                    outStr = outStr.replace("\\n", "\n")
                }
            }
        } catch (e: Exception) {
        }

        if (outStr.length == 0) {
            outStr = context.getString(nStrResID)
        }
        return outStr
    }

    /**
     * Unlike the overload above, this one checks for a missing key with containsKey instead of a
     * caught exception. The fallback resolves the key itself as a string resource name. The result
     * is "" when neither the map nor the resources have it.
     */
    fun getDisString(strKey: String): String {
        var outStr = ""
        if (BaseApplication.INSTANCE.translateMap != null && BaseApplication.INSTANCE.translateMap!!.containsKey(strKey)) {
            outStr = BaseApplication.INSTANCE.translateMap!![strKey]!!
            if (outStr.length > 0 && outStr.contains("\\'")) {
                outStr = outStr.replace("\\'", "'")
            }
            if (outStr.length > 0 && outStr.contains("\\n")) {
                outStr = outStr.replace("\\n", "\n")
            }
        }
        if (outStr.length == 0) {
            val strID = getStringIDByKey(strKey)
            if (strID != 0) {
                outStr = BaseApplication.INSTANCE.getString(strID)
            }
        }
        return outStr
    }

    /**
     * The id's resource entry name serves as the translation key, so R.string.confirm is looked up
     * as "confirm" and callers pass only the id.
     */
    fun getDisString(nStrResID: Int): String {
        val resName = if (BaseApplication.INSTANCE != null) {
            BaseApplication.INSTANCE.resources.getResourceEntryName(nStrResID)
        } else {
            ""
        }
        var outStr = ""
        if (resName.length > 0 && BaseApplication.INSTANCE.translateMap != null && BaseApplication.INSTANCE.translateMap!!.containsKey(resName)) {
            outStr = BaseApplication.INSTANCE.translateMap!![resName]!!
            if (outStr.length > 0 && outStr.contains("\\'")) {
                outStr = outStr.replace("\\'", "'")
            }
            if (outStr.length > 0 && outStr.contains("\\n")) {
                outStr = outStr.replace("\\n", "\n")
            }
        }
        if (outStr.length == 0) {
            outStr = BaseApplication.INSTANCE.getString(nStrResID)
        }

        return outStr
    }

    /**
     * getIdentifier returns 0 when no string resource has this name, and an empty key returns 0
     * without a lookup. Callers treat 0 as not found.
     */
    private fun getStringIDByKey(strKey: String): Int {
        var strID: Int
        if (strKey.length == 0) {
            return 0
        }

        strID = if (BaseApplication.INSTANCE != null) {
            BaseApplication.INSTANCE.resources.getIdentifier(strKey, "string", BaseApplication.INSTANCE.packageName)
        } else {
            0
        }

        return strID
    }

    /**
     * Modes 1, 2 and 3 pick low, middle and high. Any other value keeps the low default.
     */
    fun getSkipSpeedText(nSpeedMode: Int): String {
        var payId = R.string.fixed_train_speed_low
        when (nSpeedMode) {
            1 -> payId = R.string.fixed_train_speed_low
            2 -> payId = R.string.fixed_train_speed_middle
            3 -> payId = R.string.fixed_train_speed_high
        }
        return getDisString(payId)
    }

    /**
     * Every ".mp3" occurrence is removed, not only a trailing one, so "song.mp3" becomes "song".
     */
    fun getMusicName(strMusicName: String): String {
        var str = strMusicName
        if (!TextUtils.isEmpty(strMusicName) && strMusicName.contains(".mp3")) {
            str = strMusicName.replace(".mp3", "")
        }
        return str
    }

    /**
     * Pairs each listed key with its own resource id so getDisString has a fallback. An unlisted
     * key returns "" without consulting the translation map.
     */
    fun getStrByCodeKey(c: Context, key: String): String {
        when (key) {
            "days_finish_item10" -> return getDisString(key, c, R.string.days_finish_item10)
            "days_finish_item11" -> return getDisString(key, c, R.string.days_finish_item11)
            "challenges_finish_item1" -> return getDisString(key, c, R.string.challenges_finish_item1)
            "challenges_finish_item2" -> return getDisString(key, c, R.string.challenges_finish_item2)
            "challenges_finish_item3" -> return getDisString(key, c, R.string.challenges_finish_item3)
            "challenges_finish_item4" -> return getDisString(key, c, R.string.challenges_finish_item4)
            "challenges_finish_item5" -> return getDisString(key, c, R.string.challenges_finish_item5)
            "challenges_finish_item6" -> return getDisString(key, c, R.string.challenges_finish_item6)
            "challenges_finish_item7" -> return getDisString(key, c, R.string.challenges_finish_item7)
            "challenges_finish_item8" -> return getDisString(key, c, R.string.challenges_finish_item8)
            "challenges_finish_item9" -> return getDisString(key, c, R.string.challenges_finish_item9)
            "total_finish_item1" -> return getDisString(key, c, R.string.total_finish_item1)
            "total_finish_item2" -> return getDisString(key, c, R.string.total_finish_item2)
            "total_finish_item3" -> return getDisString(key, c, R.string.total_finish_item3)
            "total_finish_item4" -> return getDisString(key, c, R.string.total_finish_item4)
            "total_finish_item5" -> return getDisString(key, c, R.string.total_finish_item5)
            "days_finish_item1" -> return getDisString(key, c, R.string.days_finish_item1)
            "days_finish_item2" -> return getDisString(key, c, R.string.days_finish_item2)
            "days_finish_item3" -> return getDisString(key, c, R.string.days_finish_item3)
            "days_finish_item4" -> return getDisString(key, c, R.string.days_finish_item4)
            "days_finish_item5" -> return getDisString(key, c, R.string.days_finish_item5)
            "days_finish_item6" -> return getDisString(key, c, R.string.days_finish_item6)
            "days_finish_item7" -> return getDisString(key, c, R.string.days_finish_item7)
            "days_finish_item8" -> return getDisString(key, c, R.string.days_finish_item8)
            "days_finish_item9" -> return getDisString(key, c, R.string.days_finish_item9)
            "challenges_finish_item10" -> return getDisString(key, c, R.string.challenges_finish_item10)
            "challenges_finish_item11" -> return getDisString(key, c, R.string.challenges_finish_item11)
            "challenges_finish_item12" -> return getDisString(key, c, R.string.challenges_finish_item12)
            "challenges_finish_item13" -> return getDisString(key, c, R.string.challenges_finish_item13)
            else -> return ""
        }
    }

    /**
     * The pattern allows zero digits, so "" returns true. null returns false, as does any string
     * with a sign, space or decimal point.
     */
    fun isNumeric(str: String?): Boolean {
        val pattern = Pattern.compile("[0-9]*")
        val matcher = pattern.matcher(str ?: return false)
        if (matcher.matches()) {
            return true
        } else {
            return false
        }
    }
}
