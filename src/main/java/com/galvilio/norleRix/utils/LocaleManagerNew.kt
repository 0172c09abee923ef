/*
 * Maps stored language codes to a Locale and to a picker index.
 */
package com.galvilio.norleRix.utils

import java.util.Locale

/**语言管理器new版本*/
object LocaleManagerNew {
    fun getLocal(language: String): Locale{
        // Unknown codes fall back to Locale.US, the same result as "en". Codes that have no Locale
        // constant are built from a language and country pair.
        return when(language) {
            "zh_hans" -> Locale.SIMPLIFIED_CHINESE
            "zh_hant" -> Locale.TRADITIONAL_CHINESE
            "en" -> Locale.US
            "ko" -> Locale.KOREA
            "de" -> Locale.GERMANY
            "fr" -> Locale.FRANCE
            "ja" -> Locale.JAPAN
            "vi" -> Locale("vi", "VN")
            "it" -> Locale.ITALY
            "ar" -> Locale("ar", "AR")
            "th" -> Locale("th", "TH")
            "ru" -> Locale("ru", "RU")
            "mn" -> Locale("mn", "MN")
            "uk" -> Locale("uk", "UA")
            "es" -> Locale("es", "ES")
            "pt" -> Locale("pt", "PT")
            "pl" -> Locale("pl", "PL")
            else -> {
                Locale.US
            }
        }
    }
    fun getImageSelectLangLocal(): Int {
        // The code is read from SpHelper.getLanguage(). "en" and any code not listed here, such as
        // "it" or "ru", share index 2.
        return when(SpHelper.getLanguage()){
            "zh_hans"->0
            "zh_hant"->1
            "ko"->3
            "de"->4
            "fr"->5
            "ja"->6
            "vi"->7
            else -> 2
        }
    }
}
