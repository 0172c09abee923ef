/*
 * Resolves display strings by first checking the translateMap held on BaseApplication.INSTANCE,
 * keyed by resource entry name, and falling back to the packaged string resources.
 * getTranslatedString, getStringByKey and getStringWithFallback each turn the literal
 * two-character sequences \' and \n in map values into an apostrophe and a newline.
 * getReplacedString, getStringWithReplacement and getStringForMode build on getTranslatedString,
 * and getFinishItemText builds on getStringWithFallback. The other helpers do plain substring
 * replacement, digit checks and process-name lookup.
 */
package com.galvilio.norleRix.utils

import android.content.Context
import android.text.TextUtils
import com.galvilio.norleRix.R
import com.galvilio.norleRix.base.BaseApplication
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException
import java.util.regex.Pattern

object StringResUtils {

    /**
     * matches() needs the whole string to be ASCII digits: "12" gives true, while "", "-1" and
     * "1.5" give false.
     */
    fun isNumeric(str: String): Boolean {
        val pattern: Pattern = Pattern.compile("[0-9]+")
        return pattern.matcher(str).matches()
    }

    /**
     * Replaces every occurrence of strSearchStr, not only the first. When strText is non-empty,
     * strSearchStr must be non-null, and strReplaceStr must be non-null if a match is found. Empty
     * text is returned unchanged.
     */
    fun replaceSubstring(strText : String, strSearchStr : String?, strReplaceStr : String?) : String {

        var strDest : String = strText

        if (!TextUtils.isEmpty(strText)) {

            //匹配字符串
            if (strText.contains(strSearchStr!!)) {
                strDest = strText.replace(strSearchStr, strReplaceStr!!)
            }
        }
        return strDest
    }


    /**
     * Works like replaceSubstring, but on the translated text for stringResId, so the translateMap
     * entry takes priority over the packaged resource.
     */
    fun getReplacedString(stringResId : Int, searchStr : String?, replaceString : String?) : String {

        val string = StringResUtils.getTranslatedString(stringResId)
        var result : String = string
        if (!TextUtils.isEmpty(string)) {
            if (string.contains(searchStr!!)) {
                result = string.replace(searchStr, replaceString!!)
            }
        }
        return result

    }


    /**
     * Returns 0 for an empty key, when no application instance exists, or when getIdentifier finds
     * no string resource of that name. Callers treat 0 as "not found".
     */
    fun getStringResId(strKey : String) : Int {

        var iStringResId = 0

        if (strKey.length == 0) {
            return iStringResId
        }

        val application = BaseApplication.INSTANCE
        if (application != null) {
            iStringResId = application.resources.getIdentifier(strKey,"string", application.packageName)
        }
        return iStringResId

    }

    /**
     * The resource's entry name, not its numeric id, is the key into translateMap, so map keys
     * must match the names in the string resources.
     */
    fun getTranslatedString(nStrResID : Int) : String {

        val application = BaseApplication.INSTANCE
        var resourceName = ""
        var strDest = ""

        if (application != null) {
            resourceName = application.resources.getResourceEntryName(nStrResID)
        }
        val settingsMap = BaseApplication.INSTANCE.translateMap
        // With no entry name, no map or no matching key, strDest stays empty and the packaged
        // resource is used below.
        if (resourceName.isNotEmpty()) {
            if (settingsMap != null) {
                if (settingsMap.containsKey(resourceName)) {

                    strDest = settingsMap[resourceName]!!

                    //处理 \' 的字符
                    if (strDest.length > 0 && strDest.contains("\\'")) {
                        strDest = strDest.replace("\\'", "'")
                    }
                    //换行逻辑
                    if (strDest.length > 0 && strDest.contains("\\n")) {
                        strDest = strDest.replace("\\n", "\n")
                    }
                }
            }
        }
        // An empty map value also counts as missing, so an entry of "" never blanks out a label.
        if (strDest.length == 0) {
            strDest = BaseApplication.INSTANCE.getString(nStrResID)
        }
        return strDest
    }

    /**
     * Looks up strKey in translateMap directly and unescapes the value. If that gives nothing, it
     * looks for a string resource with the same name. It returns "" when the key is null or empty,
     * or when neither source has it.
     */
    fun getStringByKey(strKey : String?) : String {

        var strDest = ""
        if (!TextUtils.isEmpty(strKey)) {
            val settingsMap = BaseApplication.INSTANCE.translateMap
            if (settingsMap != null) {
                if (settingsMap.containsKey(strKey)) {
                    strDest = settingsMap[strKey]!!

                    //处理 \' 的字符
                    if (strDest.length > 0 && strDest.contains("\\'")) {
                        strDest = strDest.replace("\\'", "'")
                    }
                    //换行逻辑
                    if (strDest.length > 0 && strDest.contains("\\n")) {
                        strDest = strDest.replace("\\n", "\n")
                    }
                }
            }
        }


        //没有匹配到的话，就使用资源文件中的字符串
        if (strDest.length == 0) {
            val iStringResId: Int = if (!TextUtils.isEmpty(strKey)) {
                StringResUtils.getStringResId(strKey!!)
            } else {
                0
            }
            if (iStringResId != 0) {
                strDest = BaseApplication.INSTANCE.getString(iStringResId)
            }
        }
        return strDest
    }

    /**
     * A missing key makes settingsMap[string]!! throw, and the catch swallows that, leaving
     * strDest empty. Any empty result then falls back to defaultResId through the given context.
     */
    fun getStringWithFallback(string : String, context : Context, defaultResId: Int) : String {

        var strDest = ""
        try {
            val settingsMap = BaseApplication.INSTANCE.translateMap
            if (settingsMap != null) {
                if (settingsMap.size > 0) {
                    // This lookup only runs when the map has at least one entry; an empty map goes
                    // straight to the resource fallback.
                    strDest = settingsMap[string]!!


                    //处理 \' 的字符
                    if (strDest.length > 0 && strDest.contains("\\'")) {
                        strDest = strDest.replace("\\'", "'")
                    }
                    //换行逻辑
                    if (strDest.length > 0 && strDest.contains("\\n")) {
                        strDest = strDest.replace("\\n", "\n")
                    }
                }
            }
        } catch (e : Exception) {}
        if (strDest.length == 0) {
            strDest = context.getString(defaultResId)
        }
        return strDest
    }


    /**
     * Fills the fixed token xxxx in the translated text. For example, "Jump xxxx times" with "50"
     * becomes "Jump 50 times". If strReplaceText is empty, the token stays in place.
     */
    fun getStringWithReplacement(stringResId : Int, strReplaceText : String) : String {

        val toContent: String = getTranslatedString(stringResId)
        var strNewContent = toContent
        val strSrc : String = "xxxx"
        if (!TextUtils.isEmpty(toContent)) {
            if (toContent.contains(strSrc) && !TextUtils.isEmpty(strReplaceText)) {
                strNewContent = toContent.replace(strSrc, strReplaceText)
            }
        }
        return strNewContent

    }

    /**
     * Works like getStringWithReplacement for any token. The content is returned unchanged when
     * the key, the content or the replacement is empty.
     */
    fun replaceKeyInContent(strContent : String, strReplaceText : String, strKey: String) : String {

        var strNewContent : String = strContent
        if (!TextUtils.isEmpty(strKey) && !TextUtils.isEmpty(strContent)) {
            if (strContent.contains(strKey) && !TextUtils.isEmpty(strReplaceText)) {
                strNewContent = strContent.replace(strKey, strReplaceText)
            }
        }
        return strNewContent

    }

    /**
     * Removes every ".mp3" anywhere in the name, not only at the end, and the match is
     * case-sensitive: "a.mp3.mp3" becomes "a", while "song.MP3" is unchanged.
     */
    fun removeMp3Extension(strMusicName: String) : String {

        var strNewName : String = strMusicName
        if (!TextUtils.isEmpty(strMusicName)) {
            if (strMusicName.contains(".mp3")) {
                strNewName = strMusicName.replace(".mp3","",false)
            }
        }
        return strNewName

    }

    /**
     * @param   pid     进程pid
     * @return  进程名，读取失败时返回 null
     */
    fun getProcessName(pid: Int): String? {
        var reader: BufferedReader? = null
        try {
            // cmdline holds the process arguments separated by NUL characters. readLine takes the
            // text up to the first line break, and the trim below drops leading and trailing
            // characters at or below a space, which includes NULs.
            reader = BufferedReader(FileReader("/proc/$pid/cmdline"))
            var processName: String? = reader.readLine()
            if (!TextUtils.isEmpty(processName)) {
                processName = processName!!.trim { it <= ' ' }
            }
            // This is null if the file is empty, because readLine returns null at end of input.
            // The finally block still closes the reader after this return.
            return processName
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        } finally {
            try {
                if (reader != null) {
                    reader!!.close()
                }
            } catch (exception: IOException) {
                exception.printStackTrace()
            }
        }
        return null
    }

    /**
     * Maps mode 3 to calories, 2 to time and 1 to count. Any other value, such as 0, also gives
     * the count label.
     */
    public fun getStringForMode(mode: Int): String? {
        var strName: String = ""
        val strKey: Int = when (mode) {
            3 -> {
                R.string.advanced_skipping_mode_set_calories
            }
            1 -> {
                R.string.advanced_skipping_mode_set_count
            }
            2 -> {
                R.string.advanced_skipping_mode_set_time
            }
            else -> {
                R.string.advanced_skipping_mode_set_count
            }
        }
        strName = StringResUtils.getTranslatedString(strKey)
        return strName
    }

    /**
     * Each recognised key is also the name of the fallback resource, so the translated value and
     * the packaged string share one name. Unknown keys return "" rather than null.
     */
    public fun getFinishItemText(c : Context, key: String): String? {
        when (key) {
            "total_finish_item1" -> {
                return getStringWithFallback(key, c, R.string.total_finish_item1)
            }
            "total_finish_item2" -> {
                return getStringWithFallback(key, c, R.string.total_finish_item2)
            }
            "total_finish_item3" -> {
                return getStringWithFallback(key, c, R.string.total_finish_item3)
            }
            "total_finish_item4" -> {
                return getStringWithFallback(key, c, R.string.total_finish_item4)
            }
            "total_finish_item5" -> {
                return getStringWithFallback(key, c, R.string.total_finish_item5)
            }
            "days_finish_item1" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item1)
            }
            "days_finish_item2" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item2)
            }
            "days_finish_item3" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item3)
            }
            "days_finish_item4" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item4)
            }
            "days_finish_item5" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item5)
            }
            "days_finish_item6" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item6)
            }
            "days_finish_item7" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item7)
            }
            "days_finish_item8" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item8)
            }
            "days_finish_item9" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item9)
            }
            "days_finish_item10" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item10)
            }
            "days_finish_item11" -> {
                return getStringWithFallback(key, c, R.string.days_finish_item11)
            }
            "challenges_finish_item1" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item1)
            }
            "challenges_finish_item2" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item2)
            }
            "challenges_finish_item3" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item3)
            }
            "challenges_finish_item4" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item4)
            }
            "challenges_finish_item5" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item5)
            }
            "challenges_finish_item6" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item6)
            }
            "challenges_finish_item7" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item7)
            }
            "challenges_finish_item8" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item8)
            }
            "challenges_finish_item9" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item9)
            }
            "challenges_finish_item10" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item10)
            }
            "challenges_finish_item11" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item11)
            }
            "challenges_finish_item12" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item12)
            }
            "challenges_finish_item13" -> {
                return getStringWithFallback(key, c, R.string.challenges_finish_item13)
            }
            else -> {
                return ""
            }
        }
    }

}
