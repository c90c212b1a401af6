package com.renvozo.manhattan.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date texts of the lists and pages, and the compact view counts.
 */
object TimeFormatter {

    private const val MINUTE = 60_000L
    private const val HOUR = 60 * MINUTE
    private const val DAY = 24 * HOUR

    private val CHINESE_DIGITS = arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")

    /**
     * A time in milliseconds relative to now: 刚刚 under a minute, N分钟前 under an hour,
     * N小时前 under a day, then MM-dd within this year and yyyy-MM-dd before it.
     */
    @JvmStatic
    fun format(millis: Long): String {
        val diff = System.currentTimeMillis() - millis
        return when {
            diff < MINUTE -> "刚刚"
            diff < HOUR -> "${diff / MINUTE}分钟前"
            diff < DAY -> "${diff / HOUR}小时前"
            isThisYear(millis) -> pattern("MM-dd", Date(millis))
            else -> formatYMD(millis)
        }
    }

    /** yyyy.MM.dd */
    @JvmStatic
    fun formatDate(date: Date): String = pattern("yyyy.MM.dd", date)

    /** yyyy-MM-dd */
    @JvmStatic
    fun formatYMD(millis: Long): String = pattern("yyyy-MM-dd", Date(millis))

    /** At least two digits: 5 gives 05. */
    @JvmStatic
    fun formatTwoDigits(value: Number): String = String.format(Locale.US, "%02d", value.toLong())

    /** 1 to 99 in Chinese numerals: 1 一, 10 十, 12 十二, 20 二十, 21 二十一. */
    @JvmStatic
    fun toChineseNumber(value: Int): String {
        if (value < 10) return CHINESE_DIGITS[value.coerceAtLeast(0)]
        val tens = value / 10
        val ones = value % 10
        return (if (tens == 1) "" else CHINESE_DIGITS[tens]) + "十" + (if (ones == 0) "" else CHINESE_DIGITS[ones])
    }

    /** A count: as is under 10000, else in 万 with one decimal, e.g. 12345 gives 1.2万. */
    @JvmStatic
    fun formatCount(count: Number): String {
        val value = count.toLong()
        if (value < 10_000) return value.toString()
        return String.format(Locale.US, "%.1f万", value / 10_000.0)
    }

    /** Whether both dates fall on the same calendar day. */
    @JvmStatic
    fun isSameDay(a: Date, b: Date): Boolean {
        val first = Calendar.getInstance().apply { time = a }
        val second = Calendar.getInstance().apply { time = b }
        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
            first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR)
    }

    private fun isThisYear(millis: Long): Boolean {
        val then = Calendar.getInstance().apply { timeInMillis = millis }
        return then.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
    }

    private fun pattern(pattern: String, date: Date): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
