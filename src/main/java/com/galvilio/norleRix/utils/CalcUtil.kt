/*
 * Gathers unit conversions, weight and calorie estimates, and text formatting for durations and
 * values. Several results are rounded through roundPoint. Every formatter returns a fixed
 * placeholder for a non-positive input before doing any arithmetic.
 */
package com.galvilio.norleRix.utils

import android.content.Context
import com.galvilio.norleRix.R
import java.util.Locale
import kotlin.math.roundToInt

object CalcUtil {
    /**
     * A point of 2 keeps two decimals and any other value keeps one. For example, 3.14159 with
     * point 2 becomes 314 / 100.0 = 3.14, and with point 0 it still gives 3.1.
     */
    fun roundPoint(d: Double, point: Int): Double {
        return if (point == 2) {
            (d * 100).roundToInt() / 100.0
        } else {
            val f = (d * 10).roundToInt()
            f / 10.0
        }
    }

    fun cmToInch(cm: Int): Double {
        return roundPoint(cm * 0.393701, 1)
    }

    fun inchToCm(inch: Double): Int {
        // This truncates rather than rounds: 10.9 inches is 27.686 cm, and the method returns 27.
        return (inch * 2.54).toInt()
    }

    fun kgToLb(kg: Double): Double {
        return kg * 2.2046226
    }

    fun lbToKg(kg: Double): Double {
        return kg * 0.4535924
    }

    fun kgToSt(kg: Double): Double {
        return kg * 0.157473
    }

    fun stToKg(st: Double): Double {
        return st * 6.3502932
    }

    /**
     * 计算正常体重
     */
    fun getNormWeight(sex: Int, cmHeight: Int): Double {
        // For 170 cm and sex 0: 170 * 170 / 10000.0 = 2.89, times 22 is 63.58, rounded to 63.6.
        // Any other sex value uses 20.6 instead of 22.
        return if (sex == 0) {
            roundPoint((cmHeight * cmHeight) / 10000.0 * 22, 1)
        } else {
            roundPoint((cmHeight * cmHeight) / 10000.0 * 20.6, 1)
        }
    }

    /**
     * 平均METS(千卡/公斤/小时)为12 × 体重(kg) = 每小时消耗(千卡) / 3600秒 = 每秒消耗千卡
     * 每秒消耗千卡 × 秒数
     */
    fun getKcal(second: Int, wtKg: Double): Double {
        // The * 1000 and / 1000 cancel out, so this is seconds * kg * 12 / 3600. For example, 600
        // seconds at 60 kg gives 120.0.
        return roundPoint(second * (wtKg * 12) * 1000 / 3600 / 1000, 1)
    }

    fun secondDisplayFormat(second: Int): String {
        if (second <= 0) {
            return "00:00:00"
        }
        // Hours do not wrap at 24: 3725 gives 01:02:05, and 90000 gives 25:00:00.
        val h = second / 60 / 60
        val m = second % 3600 / 60
        val s = second % 60

        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s)
    }

    fun secondDisplayFormat2(second: Int): String {
        if (second <= 0) {
            return "00:00"
        }

        // Minutes do not roll over into hours, so 3725 gives 62:05.
        val m = second / 60
        val s = second % 60

        return String.format(Locale.CHINA, "%02d:%02d", m, s)
    }

    /**
     * 有效显示
     */
    fun disPointFormat(d: Double, point: Int): String {
        // Zero and negative values both show the placeholder. Otherwise the Double's toString is
        // used, so 5.0 shows as "5.0".
        if (d <= 0.0) return "- -"
        return roundPoint(d, point).toString()
    }


    /**
     * 新功能 有效显示
     */
    fun disPointFormatNew(d: Double, point: Int): String {
        if (d <= 0.0) return "--"
        return roundPoint(d, point).toString()
    }

    /**
     * 秒 格式
     */
    fun secondDisplayFormatTwoElement(second: Int): String {
        if (second <= 0) {
            return "00:00"
        }

        val m = second / 60
        val s = second % 60
        return String.format(Locale.CHINA, "%02d:%02d", m, s)
    }

    fun secondDisplayFormatTwoElementWithUnit(second: Int, context: Context): String {
        val minuteStr = StringUtil.getDisString(
            "voice_unit_minute",
            context,
            R.string.voice_unit_minute
        )
        val secondStr = StringUtil.getDisString(
            "voice_unit_second",
            context,
            R.string.voice_unit_second
        )

        if (second <= 0) {
            return "0${secondStr}"
        }

        // 125 gives 2 followed by the minute unit, then 5 followed by the second unit. With 120
        // the seconds part is dropped, and with 45 the minutes part is dropped.
        val m = second / 60
        val s = second % 60

        val mm = if (m > 0)
            "$m${minuteStr}"
        else
            ""

        val ss = if (s > 0)
            "$s${secondStr}"
        else
            ""

        return mm + ss
    }


    /**
     * 有效显示
     */
    fun disUnitPointFormat(d: Double, point: Int, unit: String): String {
        if (d <= 0.0) return "- -" + unit
        return roundPoint(d, point).toString() + unit
    }

    /** Like disPointFormat, with 0 in place of the placeholder (report values). */
    fun formatOrZero(d: Double, point: Int): String {
        if (d <= 0.0) return "0"
        return roundPoint(d, point).toString()
    }

    /** A count of seconds given as text (as the server sends it), shown as secondDisplayFormat. */
    fun formatSecondsString(second: String?): String {
        // Surrounding whitespace is trimmed. Null or non-numeric text becomes 0 and so shows
        // 00:00:00.
        return secondDisplayFormat(second?.trim()?.toIntOrNull() ?: 0)
    }
}
