/*
 * Matches input against fixed regular expressions for email addresses and 11-digit phone numbers;
 * each pattern must cover the whole text, and empty input never matches.
 */
package com.galvilio.norleRix.utils

import java.util.regex.Pattern

object RegexUtils {

    fun isEmail(input: CharSequence): Boolean {
        val emailRegex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$"
        return matchesRegex(emailRegex, input)
    }

    fun matchesRegex(regex: String, string: CharSequence?): Boolean {
        return string?.let { it.isNotEmpty() && Pattern.matches(regex, it) } ?: false
    }

    fun isPhoneNumber(num: String): Boolean {
        return matchesRegex("^(13|14|15|16|17|18|19)\\d{9}$", num)
    }

}
