/*
 * Wraps a string in a SpannableString whose characters from start (inclusive) to end (exclusive)
 * take an absolute text size, given in dp because the span is built with dip set to true.
 */
package com.galvilio.norleRix.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan

/**
 * 创建特定size尺寸的string
 */
object SpannableUtils {

    fun createSizedString(str : String, start : Int, end : Int, size : Int) : SpannableString {
        val spannableString = SpannableString(str)
        val span : AbsoluteSizeSpan = AbsoluteSizeSpan(size, true)
        spannableString.setSpan(span, start,end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }
}
