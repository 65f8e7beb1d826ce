/*
 * Checks the date helpers against the system clock and time zone. It covers relative captions for
 * days and for elapsed seconds, the today checks, and timeouts. It also covers month lengths with
 * their day captions and the calendar grid from monthDays, which pads a month to whole weeks that
 * start on Sunday.
 */
package com.lemon.vine.util

import com.lemon.vine.datas.DayPosition
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate
import java.time.YearMonth
import java.time.ZoneId

class DateUtilsTest {

    @Test
    fun todayAndYesterday() {
        val today = LocalDate.now()
        assertEquals("今天", friendDate(today.toEpochDay()))
        assertEquals("昨天", friendDate(today.minusDays(1).toEpochDay()))
        // Midnight in the system zone is the first second of today, so midnight - 1 falls on
        // yesterday.
        val midnight = today.atStartOfDay(ZoneId.systemDefault()).toEpochSecond()
        assertTrue(isToday(midnight))
        assertFalse("the last second of yesterday", isToday(midnight - 1))
        assertTrue(today.isToday())
        assertFalse(isToday(today.minusDays(1)))
        val now = System.currentTimeMillis() / 1000
        // Anything under 60 seconds is 刚刚. 86399 seconds is 23.99 hours, rounded down to 23, and
        // 86400 reaches one day.
        assertEquals("刚刚", friendTime(now - 59, now))
        assertEquals("1分钟前", friendTime(now - 60, now))
        assertEquals("23小时前", friendTime(now - 86399, now))
        assertEquals("1天前", friendTime(now - 86400, now))
        // timeout is strict, so something exactly 3600 seconds old has not yet timed out.
        assertTrue(timeout(now - 3601, 3600))
        assertFalse(timeout(now - 3600, 3600))
    }

    @Test
    fun monthEnds() {
        // The first argument picks the caption style: 1 gives captions like 31日, and 2 gives
        // Chinese numerals like 三十.
        assertEquals(29, getMonthDay(1, 2024, 2).size)
        assertEquals(28, getMonthDay(1, 2023, 2).size)
        assertEquals("31日", getMonthDay(1, 2023, 12).last().caption)
        assertEquals(30, getMonthDay(1, 2023, 4).size)
        assertEquals("三十", getMonthDay(2, 2023, 4).last().caption)
        // Month and day are packed as month × 100 + day, so 1229 is month 12, day 29.
        assertEquals("腊月廿九", lunarCaption(1229))

        // February 2024 runs Thursday to Thursday: four January days lead, two March days close
        val grid = monthDays(YearMonth.of(2024, 2))
        // The 35 cells are 4 leading January days, 29 February days and 2 March days, in five
        // weeks.
        assertEquals(35, grid.size)
        assertEquals(LocalDate.of(2024, 1, 28), grid.first().date)
        assertEquals(DayPosition.LastMonth, grid[3].position)
        assertEquals(LocalDate.of(2024, 2, 1), grid[4].date)
        assertEquals(DayPosition.ThisMonth, grid[32].position)
        assertEquals(LocalDate.of(2024, 3, 1), grid[33].date)
        assertEquals(DayPosition.NextMonth, grid[33].position)
        // June 2024 ends on a Sunday, so July fills the rest of that week
        val june = monthDays(YearMonth.of(2024, 6))
        // Sunday June 30 opens the last row, so July 1 to 6 fill it out to Saturday.
        assertEquals(LocalDate.of(2024, 7, 6), june.last().date)
        assertEquals(DayPosition.NextMonth, june.last().position)
    }
}
