package com.galvilio.norleRix.utils

import android.text.TextUtils
import com.galvilio.norleRix.utils.statistic.chart.StatisticChartInfo
import com.prolificinteractive.materialcalendarview.CalendarDay
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * @desc 时间单位 转化为 时分秒
 **/
object TimeConverter {
    /**
     * Seconds are widened to milliseconds for Date, and a zero or negative timestamp returns "_"
     * instead of a date.
     */
    fun formatCompactDateTime(second: Long): String {
        if (second <= 0) {
            return "_"
        }
        val date = Date(second * 1000)
        return SimpleDateFormat("yyyyMMddHHmm", Locale.getDefault()).format(date)
    }

    fun formatDuration(seconds: Int): String {
        // Hours are not wrapped at 24, so 90061 seconds gives "25:01:01".
        val h = seconds / 3600
        val m = seconds / 60 % 60
        val s = seconds % 60
        return padTwoDigits(h) + ":" + padTwoDigits(m) + ":" + padTwoDigits(s)
    }

    /**
     * Only 0..9 get a leading zero; 100 and above keep every digit, and negatives are returned as
     * they are.
     */
    fun padTwoDigits(value: Int): String {
        return if (value in 0..9) "0$value" else "$value"
    }

    fun formatDayOfMonth(second: Long): String {
        val date = Date(second * 1000L)
        // The English locale keeps the digits Latin whatever the device locale is.
        val format = SimpleDateFormat("d", Locale.ENGLISH)
        return format.format(date)
    }

    fun formatMonthDay(second: Long, lang: String): String {
        val date = Date(second * 1000L)
        // "ko" and "zh_hans" must match exactly, but any other code that merely contains "en"
        // takes the English branch; everything else is day-first.
        val format = when (lang) {
            "ko", "zh_hans" -> SimpleDateFormat("MM/dd", Locale.getDefault())
            else -> {
                if (lang.contains("en")) {
                    SimpleDateFormat("MMM.d", Locale.ENGLISH)
                } else {
                    SimpleDateFormat("dd/MM", Locale.getDefault())
                }
            }
        }
        return format.format(date)
    }

    fun formatFullDate(second: Long, lang: String): String {
        val date = Date(second * 1000L)
        val format = when (lang) {
            "ko", "zh_hans" -> SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            else -> {
                if (lang.contains("en")) {
                    // This has no comma, unlike the English pattern in formatLocalizedDate.
                    SimpleDateFormat("MMM.d.yyyy", Locale.ENGLISH)
                } else {
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                }
            }
        }
        return format.format(date)
    }

    fun formatMonthYear(second: Long, lang: String): String {
        val date = Date(second * 1000L)
        val format = when (lang) {
            "ko", "zh_hans" -> SimpleDateFormat("yyyy/MM", Locale.getDefault())
            else -> {
                if (lang.contains("en")) {
                    SimpleDateFormat("MMM.yyyy", Locale.ENGLISH)
                } else {
                    SimpleDateFormat("MM/yyyy", Locale.getDefault())
                }
            }
        }
        return format.format(date)
    }

    fun formatCalendarDayMonth(calendarDay: CalendarDay, strLanguage: String): String {
        // The day is rebuilt as text and parsed back, so the result is midnight of that day in the
        // default time zone. parseDateToMillis throws if the text does not parse.
        val date = "${calendarDay.year}-${calendarDay.month}-${calendarDay.day}"
        val time = parseDateToMillis(date)
        val date2 = Date(time)
        val format = when (strLanguage) {
            "ko", "zh_hans" -> SimpleDateFormat("yyyy/MM", Locale.getDefault())
            else -> {
                if (strLanguage.contains("en")) {
                    SimpleDateFormat("MMM.yyyy", Locale.ENGLISH)
                } else {
                    SimpleDateFormat("MM/yyyy", Locale.getDefault())
                }
            }
        }
        return format.format(date2)
    }


    fun currentTimestamp(): Int {
        return (System.currentTimeMillis() / 1000).toInt()
    }

    /**
     * 按默认语言格式化日期时间，默认语言从 SpHelper.getLanguage() 读取。
     *
     * @param second 时间戳（秒）
     * @return 格式化后的日期时间字符串
     */
    fun formatDateTimeDefault(second: Long): String {
        val strLanguage = SpHelper.getLanguage()
        return formatDateTime(second, strLanguage)
    }

    /**
     * 将日期时间格式化为 ko 和 zh_hans 语言格式为  "HH:mm yyyy/MM/dd"，
     * 包含 en 的语言格式为 "HH:mm MMM.d,yyyy"（例如 "10:30 Sep.5,2025"），
     * 其他语言格式为 "HH:mm dd/MM/yyyy"。
     *
     * @param second 时间戳（秒）
     * @param language 语言代码，例如 "ko", "zh_hans"
     * @return 格式化后的日期时间字符串，若时间戳不大于 0 返回 "- -"
     */
    fun formatDateTime(second: Long, language: String): String {
        if (second <= 0L) {
            return "- -"
        }

        val date = Date(second * 1000L)
        val format = when (language) {
            "ko", "zh_hans" -> SimpleDateFormat("HH:mm yyyy/MM/dd", Locale.getDefault())
            else -> {
                if (language.contains("en")) {
                    SimpleDateFormat("HH:mm MMM.d,yyyy", Locale.ENGLISH)
                } else {
                    SimpleDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault())
                }
            }
        }
        return format.format(date)
    }

    fun formatWeekRange(second: Long, lang: String): String {
        // Both ends come from setting DAY_OF_WEEK on the same Calendar, so which Sunday and
        // Saturday are picked follows that Calendar's first-day-of-week rule.
        val calendar = CalendarUtils.toCalendar(second)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        val start = calendar.timeInMillis / 1000L
        val startMonth = calendar.get(Calendar.MONTH)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
        val end = calendar.timeInMillis / 1000L
        val endMonth = calendar.get(Calendar.MONTH)
        // Within one month the end shows only its day number, giving the start month and day
        // followed by "-15". Across months both ends carry a month.
        return if (startMonth == endMonth) {
            formatMonthDay(start, lang) + "-" + formatDayOfMonth(end)
        } else {
            formatMonthDay(start, lang) + "-" + formatMonthDay(end, lang)
        }
    }

    /**
     * Unlike formatWeekRange, both ends always show the month.
     */
    fun formatWeekRangeFull(second: Long, lang: String): String {
        val calendar = CalendarUtils.toCalendar(second)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        val start = calendar.timeInMillis / 1000L
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
        val end = calendar.timeInMillis / 1000L
        return formatMonthDay(start, lang) + "-" + formatMonthDay(end, lang)
    }

    fun formatWeekRangeDates(second: Long, language: String): String {
        val calendar = CalendarUtils.toCalendar(second)
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY)
        val start = calendar.timeInMillis / 1000L
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SATURDAY)
        val end = calendar.timeInMillis / 1000L
        return formatFullDate(start, language) + " - " + formatFullDate(end, language)
    }

    /**
     * lang is not read, so only the default locale affects the year text.
     */
    fun formatYear(second: Long, lang: String): String {
        val date = Date(second * 1000L)
        val format = SimpleDateFormat("yyyy", Locale.getDefault())
        return format.format(date)
    }

    /**
     * 按默认语言格式化日期时间戳
     *
     * @param second 时间戳（秒）
     * @return 格式化后的日期字符串，例如 "05/09/2025"
     */
    fun formatLocalizedDate(second: Long): String {
        val strLanguage = SpHelper.getLanguage()
        val format = when (strLanguage) {
            "ko", "zh_hans" -> SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            else -> {
                if (strLanguage.contains("en")) {
                    // The English pattern here has a comma, unlike formatFullDate.
                    SimpleDateFormat("MMM.d,yyyy", Locale.ENGLISH)
                } else {
                    SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
                }
            }
        }
        return format.format(Date(second * 1000))
    }

    /**
     * 将毫秒时间戳格式化为 "yyyy/MM/dd"
     *
     * @param millis 时间戳（毫秒）
     */
    fun formatSlashDate(millis: Long): String {
        val date = Date(millis)
        val format = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
        return format.format(date)
    }

    /**
     * 将字符串日期（YYYY-MM-DD）按默认语言格式化
     *
     * @param birthday 字符串日期，例如 "1984-10-25"
     * @return 格式化后的日期字符串，例如 "25/10/1984"
     */
    fun formatBirthday(birthday: String): String {
        // A birthday that fails to parse becomes 0, and that instant is formatted instead of being
        // rejected.
        val timestamp = parseBirthdayToTimestamp(birthday)
        if (timestamp == 0L) {
            return formatLocalizedDate(timestamp)
        }
        // The GMT+1 midnight is moved to noon of the same date in the default time zone.
        val utcMidnight = timestamp * 1000L + TimeZone.getTimeZone("GMT+1").rawOffset
        val localNoon = utcMidnight - TimeZone.getDefault().getOffset(utcMidnight) + 12 * 3600 * 1000L
        return formatLocalizedDate(localNoon / 1000L)
    }

    /**
     * 计算年龄：根据 Birthday 返回对应的年龄
     *
     * @return 年龄
     */
    fun calculateAge(birthday: String?): Int {
        // 计算年龄
        var age = 24 // 默认成人
        // A null or empty birthday keeps the default of 24. Malformed non-empty text makes parse
        // throw.
        var date: Date? = null
        if (!TextUtils.isEmpty(birthday)) {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
            // 直接使用 birthday 字符串解析日期
            date = sdf.parse(birthday)
        }
        if (date != null) {
            val birthCal = Calendar.getInstance()
            birthCal.time = date
            val currentCal = Calendar.getInstance()

            // A birth date in the future yields 18 rather than a negative age.
            if (birthCal.after(currentCal)) {
                age = 18
            } else {
                age = currentCal.get(Calendar.YEAR) - birthCal.get(Calendar.YEAR)
                // One year is subtracted when this year's month and day have not reached the birth
                // month and day. For example, 30 years apart with today in May and the birthday in
                // July gives 29.
                if (currentCal.get(Calendar.MONTH) < birthCal.get(Calendar.MONTH) ||
                    (currentCal.get(Calendar.MONTH) == birthCal.get(Calendar.MONTH) &&
                        currentCal.get(Calendar.DAY_OF_MONTH) < birthCal.get(Calendar.DAY_OF_MONTH))) {
                    age--
                }
                // Any negative result falls back to 5.
                if (age < 0) {
                    age = 5
                }
            }
        }
        return age
    }

    /**
     * 将 birthday 转换为秒（时间戳，按 GMT+1 解析）
     *
     * @param birthday 生日字符串，例如 "1984-10-25"
     * @return 时间戳（秒），解析失败返回 0
     */
    fun parseBirthdayToTimestamp(birthday: String): Long {
        var birthday = birthday
        // Longer strings are cut to their first 10 characters, so a value with a time part keeps
        // only "yyyy-MM-dd".
        if (!TextUtils.isEmpty(birthday) && birthday.length > 10) {
            birthday = birthday.substring(0, 10)
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        // Parsing at midnight GMT+1 puts the result 3600 seconds before midnight UTC of the same
        // date.
        sdf.timeZone = TimeZone.getTimeZone("GMT+1")
        try {
            val date = sdf.parse(birthday)
            return date.time / 1000 // 毫秒转秒
        } catch (e: ParseException) {
            return 0L
        }
    }


    fun formatByType(type: Int, second: Int): String {
        val lang = SpHelper.getLanguage()
        val ts = second.toLong()
        // Any type code not listed gives "--".
        return when (type) {
            6163 -> formatFullDate(ts, lang)
            6165 -> formatWeekRangeDates(ts, lang)
            6166 -> formatMonthYear(ts, lang)
            6167 -> formatYear(ts, lang)
            else -> "--"
        }
    }

    fun formatChartLabel(type: Int, info: StatisticChartInfo?): String {
        // A null info or a non-positive time short-circuits to "--" before the language is read.
        if (info == null || info.time <= 0) {
            return "--"
        }
        val lang = SpHelper.getLanguage()
        val ts = info.time.toLong()
        return when (type) {
            6163 -> formatFullDate(ts, lang)
            6165 -> formatWeekRangeDates(ts, lang)
            6166 -> formatMonthYear(ts, lang)
            6167 -> formatYear(ts, lang)
            else -> "--"
        }
    }


    fun formatDateIso(second: Int): String {
        // 1000L widens before multiplying, so Int seconds cannot overflow the product.
        val date = Date(second * 1000L)
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return fmt.format(date)
    }

    fun formatIsoDate(second: Long): String {
        val date = Date(second * 1000L)
        val fmt = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        return fmt.format(date)

    }

    fun formatHourMinute(second: Int): String {
        val date = Date(second * 1000L)
        val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
        return fmt.format(date)
    }

    fun toTimestamp(year: Int, month: Int, day: Int, hour: Int, minute: Int): Int {
        // month is 1-based here because it is written as text, unlike Calendar.MONTH. Locale.CHINA
        // keeps the digits ASCII for the parse below, which uses the default time zone.
        val input = String.format(Locale.CHINA, "%04d-%02d-%02d-%02d-%02d", year, month, day, hour, minute)
        val format = SimpleDateFormat("yyyy-MM-dd-HH-mm")
        val date = format.parse(input)
        val millis = date.time
        return (millis / 1000).toInt()
    }

    fun getTimeZoneShortName2(): String {
        // A short name such as "GMT+08:00" loses its first three characters and its colon, giving
        // "+0800". Names of 5 characters or fewer are returned unchanged.
        var displayName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT);
        if (!TextUtils.isEmpty(displayName) && displayName.length > 5) {
            displayName = displayName.substring(3);
            if (displayName.contains(":")) {
                displayName = displayName.replace(":", "");
            }
        }
        LogHelper.logInfo("TimeConverter", "getTimeZoneShortName() short name:" + displayName);
        return displayName;
    }

    fun parseDateToMillis(dateStr: String?): Long {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
        // A null argument throws here, and malformed text makes parse throw. The result is local
        // midnight.
        val date = format.parse(dateStr!!)
        return date!!.time
    }

    fun isSameDay(time: Int, time2: Int): Boolean {
        val date1 = Calendar.getInstance()
        date1.timeInMillis = time * 1000L
        val date2 = Calendar.getInstance()
        date2.timeInMillis = time2 * 1000L
        LogHelper.logInfo("isSameDay", "cal1.get(Calendar.ERA)"+ date1[Calendar.ERA] + "  cal2.get(Calendar.ERA)" + date2[Calendar.ERA] + "  cal1.get(Calendar.YEAR)" + date1[Calendar.YEAR]
                + "  cal2.get(Calendar.YEAR)" + date2[Calendar.YEAR] + "  cal1.get(Calendar.DAY_OF_YEAR)" + date1[Calendar.DAY_OF_YEAR]
                + "  cal2.get(Calendar.DAY_OF_YEAR)" + date2[Calendar.DAY_OF_YEAR]
        )
        // ERA is compared as well, so the same YEAR and DAY_OF_YEAR in different eras do not count
        // as one day. Both values use the default time zone.
        return (date1[Calendar.ERA] == date2[Calendar.ERA]
                && date1[Calendar.YEAR] == date2[Calendar.YEAR]
                && date1[Calendar.DAY_OF_YEAR] == date2[Calendar.DAY_OF_YEAR])
    }

    // The same formats for a time in Int seconds, as the records keep measured_time.
    fun formatMonthYear(second: Int, lang: String): String = formatMonthYear(second.toLong(), lang)
    fun formatDateTimeDefault(second: Int): String = formatDateTimeDefault(second.toLong())
    fun formatDateTime(second: Int, language: String): String = formatDateTime(second.toLong(), language)
    fun formatWeekRange(second: Int, lang: String): String = formatWeekRange(second.toLong(), lang)
    fun formatWeekRangeFull(second: Int, lang: String): String = formatWeekRangeFull(second.toLong(), lang)
    fun formatWeekRangeDates(second: Int, language: String): String = formatWeekRangeDates(second.toLong(), language)
    fun formatYear(second: Int, lang: String): String = formatYear(second.toLong(), lang)
    fun formatLocalizedDate(second: Int): String = formatLocalizedDate(second.toLong())
}
