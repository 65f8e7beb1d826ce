/*
 * Formats times and dates as Chinese text and builds the option lists of a staged birthday picker.
 * Timestamps arrive as seconds or as milliseconds depending on the function. Calendar days are
 * resolved in the device's default time zone. The lunar helpers work on a month * 100 + day code
 * and give every lunar month thirty days.
 */
package com.lemon.vine.util

import com.lemon.vine.datas.VineOption
import java.text.SimpleDateFormat
import java.time.DayOfWeek
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId
import java.util.Date
import java.util.Locale

/**
 * Indexed by DayOfWeek.value - 1, so Monday is 一 and Sunday is 日.
 */
private val WEEK_NAMES = arrayOf("一", "二", "三", "四", "五", "六", "日")
private val LUNAR_MONTHS = arrayOf("正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊")
/**
 * Prefixes for a lunar day's tens digit, picked by day / 10.
 */
private val LUNAR_TENS = arrayOf("初", "十", "廿", "三")
/**
 * Index 0 holds 十 so that day % 10 == 0 reads as ten. Day 10 gives index 0 and prints 初十.
 */
private val LUNAR_DIGITS = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")

/**
 * Converts in the device zone, so one instant near midnight can fall on different days in
 * different zones.
 */
private fun dateOf(millis: Long): LocalDate =
    Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate()

/**
 * 时间戳（毫秒）按格式输出
 */
fun stamp2Time(millis: Long, pattern: String = "yyyy-MM-dd HH:mm"): String =
    SimpleDateFormat(pattern, Locale.CHINA).format(Date(millis))

/**
 * 相对时间，两个参数都是秒：刚刚、N分钟前、N小时前、N天前，30天以上给出日期
 */
fun friendTime(seconds: Long, now: Long): String {
    // A stamp later than now gives a negative diff, which falls into the 刚刚 branch.
    val diff = now - seconds
    return when {
        diff < 60 -> "刚刚"
        diff < 3600 -> "${diff / 60}分钟前"
        diff < 86400 -> "${diff / 3600}小时前"
        // For example, a diff of 90000 seconds prints 1天前. From 2592000 seconds (30 days) on, the
        // plain date is shown.
        diff < 86400 * 30 -> "${diff / 86400}天前"
        else -> stamp2Time(seconds * 1000, "yyyy-MM-dd")
    }
}

/**
 * 相对当前的时间，参数为毫秒
 */
fun friendTime(millis: Long): String = friendTime(millis / 1000, System.currentTimeMillis() / 1000)

/**
 * 今天只显示时刻，昨天加“昨天”，今年的省去年份（参数为毫秒）
 */
fun friendToday(millis: Long): String {
    // The stamp's local date is compared with the device's current date, so 昨天 follows calendar
    // days rather than 24-hour spans.
    val today = LocalDate.now()
    return when (dateOf(millis)) {
        today -> stamp2Time(millis, "HH:mm")
        today.minusDays(1) -> stamp2Time(millis, "昨天 HH:mm")
        else -> if (dateOf(millis).year == today.year) stamp2Time(millis, "M月d日 HH:mm")
        else stamp2Time(millis, "yyyy年M月d日 HH:mm")
    }
}

/**
 * 纪元日（epoch day）的友好写法：今天、昨天、M月d日，往年加年份
 */
fun friendDate(epochDay: Long): String {
    // Epoch day 0 is 1970-01-01, and negative values count back from it.
    val date = LocalDate.ofEpochDay(epochDay)
    val today = LocalDate.now()
    return when {
        date == today -> "今天"
        date == today.minusDays(1) -> "昨天"
        date.year == today.year -> "${date.monthValue}月${date.dayOfMonth}日"
        else -> "${date.year}年${date.monthValue}月${date.dayOfMonth}日"
    }
}

/**
 * 时间戳（秒）是否在今天
 */
fun isToday(seconds: Long): Boolean = dateOf(seconds * 1000) == LocalDate.now()

fun isToday(day: LocalDate): Boolean = day == LocalDate.now()

/**
 * The JvmName keeps this extension apart from the top-level isToday(LocalDate), since both would
 * otherwise compile to the same static JVM signature.
 */
@JvmName("isTodayOf")
fun LocalDate.isToday(): Boolean = isToday(this)

/**
 * 星期的中文数字，一至日
 */
fun displayText(week: DayOfWeek): String = WEEK_NAMES[week.value - 1]

/**
 * The JvmName avoids a JVM signature clash with the top-level displayText(DayOfWeek).
 */
@JvmName("displayTextOf")
fun DayOfWeek.displayText(): String = displayText(this)

/**
 * 农历月日，lunar = 月 * 100 + 日，如 105 为“正月初五”
 */
fun lunarCaption(lunar: Int): String {
    // For example, 1229 splits into month 12 and day 29, which prints 腊月廿九.
    val month = lunar / 100
    val day = lunar % 100
    // A code below 100, such as the bare day passed from getMonthDay, has month 0 and gets no
    // month text.
    val monthText = if (month in 1..12) LUNAR_MONTHS[month - 1] + "月" else ""
    val dayText = when (day) {
        in 1..10 -> "初" + LUNAR_DIGITS[day % 10]
        // Day 20 is handled before the general branch, which would otherwise print 廿 followed by
        // 十.
        20 -> "二十"
        30 -> "三十"
        in 11..29 -> LUNAR_TENS[day / 10] + LUNAR_DIGITS[day % 10]
        else -> ""
    }
    return monthText + dayText
}

/**
 * The JvmName avoids a clash with the top-level lunarCaption(Int).
 */
@JvmName("lunarCaptionOf")
fun Int.lunarCaption(): String = lunarCaption(this)

/**
 * 生日选择第三步：所选年代（值 n 表示 1900 + (n - 1) * 10 年起）中不晚于今年的年份
 */
fun getTenYear(calendar: Int, decade: Int): List<VineOption> {
    // Decade 1 starts at 1900, and decade 13 covers 2020 to 2029.
    val start = 1900 + (decade - 1) * 10
    // The end is capped at the current year, so a decade that starts after this year yields an
    // empty list.
    val end = minOf(start + 9, LocalDate.now().year)
    return (start..end).map { VineOption(3, it, "${it}年") }
}

/**
 * 生日选择第四步：月份，阳历（calendar 1）为“N月”，阴历为“正月”至“腊月”
 */
fun getMonth(calendar: Int, year: Int): List<VineOption> =
    (1..12).map { VineOption(4, it, if (calendar == 2) LUNAR_MONTHS[it - 1] + "月" else "${it}月") }

/**
 * 生日选择第五步：日，阳历按该月天数，阴历为“初一”至“三十”
 */
fun getMonthDay(calendar: Int, year: Int, month: Int): List<VineOption> =
    if (calendar == 2) (1..30).map { VineOption(5, it, lunarCaption(it)) }
    else (1..YearMonth.of(year, month).lengthOfMonth()).map { VineOption(5, it, "${it}日") }

/**
 * 时间戳（秒）距今是否已超过 seconds 秒
 */
fun timeout(stamp: Long, seconds: Int): Boolean = System.currentTimeMillis() / 1000 - stamp > seconds
