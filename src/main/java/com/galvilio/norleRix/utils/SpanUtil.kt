/*
 * Builds a new SpannableString that restyles one range of the given string. start and end must lie
 * within the string, with start not after end.
 */
package com.galvilio.norleRix.utils

import android.content.res.Resources
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.galvilio.norleRix.R

object SpanUtil {
    /**
     * textSize is in dp because the span's second argument is true. EXCLUSIVE_EXCLUSIVE keeps text
     * inserted at either edge outside the span.
     */
    fun getSps(str: String, start: Int, end: Int, textSize: Int): SpannableString {
        val ss = SpannableString(str)
        val ass = AbsoluteSizeSpan(textSize, true)
        ss.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }

    fun getSpSizeColor(str: String, start: Int, end: Int, textSize: Int, resource: Resources): SpannableString {
        val ss = SpannableString(str)
        val ass = AbsoluteSizeSpan(textSize, true)
        ss.setSpan(ass, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val fcs = ForegroundColorSpan(resource.getColor(R.color.gray_agreement))
        ss.setSpan(fcs, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val styleSpan = StyleSpan(Typeface.BOLD)
        // The bold span covers the text before start, not the sized range. For "Agree Terms" with
        // start 6 and end 11, "Agree " is bold and "Terms" is resized and gray.
        ss.setSpan(styleSpan, 0, start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ss
    }
}
