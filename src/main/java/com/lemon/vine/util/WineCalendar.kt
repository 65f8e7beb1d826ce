/*
 * Draws a Sunday-first month calendar in Compose. monthDays expands a YearMonth into whole weeks
 * and marks each date as last, this or next month. WineCalendar keeps the shown month in
 * remembered state: its arrows move it by one month and report it, and its days are laid out in
 * rows of seven, each wrapped in a click that reports the day. CalendarDay is one cell a caller
 * can pass as dayContent.
 */
package com.lemon.vine.util

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.lemon.vine.datas.DayPosition
import com.lemon.vine.datas.VineDay
import java.time.LocalDate
import java.time.YearMonth

/**
 * Sunday first, matching the offset monthDays computes.
 */
private val WEEK_HEADER = listOf("日", "一", "二", "三", "四", "五", "六")

/**
 * 月份的日历格：从周日开始的整周，前后用上月、下月的日期补齐
 */
internal fun monthDays(month: YearMonth): List<VineDay> {
    val first = month.atDay(1)
    // DayOfWeek runs from Monday 1 to Sunday 7, so modulo 7 puts Sunday at 0 and gives the number
    // of leading cells; a month starting on Wednesday (3) gets 3 days from the month before.
    val lead = first.dayOfWeek.value % 7
    // Rounds leading days plus month length up to whole weeks: with lead 3 and 31 days,
    // (3+31+6)/7*7 = 5*7 = 35 cells, which leaves 1 day from the next month.
    val total = (lead + month.lengthOfMonth() + 6) / 7 * 7
    return (0 until total).map { index ->
        val date = first.plusDays((index - lead).toLong())
        val position = when {
            date.isBefore(first) -> DayPosition.LastMonth
            date.isAfter(month.atEndOfMonth()) -> DayPosition.NextMonth
            else -> DayPosition.ThisMonth
        }
        VineDay(date, position)
    }
}

@Composable
fun WineCalendar(
    pick: (VineDay) -> Unit = {},
    onMonthChange: (YearMonth) -> Unit = {},
    dayContent: @Composable (VineDay) -> Unit
) {
    // Starts at the current month and lives only in this composition; callers learn of changes
    // through onMonthChange and cannot set the month.
    var month by remember { mutableStateOf(YearMonth.now()) }
    val change = { next: YearMonth ->
        month = next
        onMonthChange(next)
    }
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { change(month.minusMonths(1)) }) {
                Icon(Icons.AutoMirrored.Rounded.KeyboardArrowLeft, contentDescription = "上月")
            }
            Text(text = "${month.year}年${month.monthValue}月", style = MaterialTheme.typography.titleMedium)
            IconButton(onClick = { change(month.plusMonths(1)) }) {
                Icon(Icons.AutoMirrored.Rounded.KeyboardArrowRight, contentDescription = "下月")
            }
        }
        Row(modifier = Modifier.fillMaxWidth()) {
            WEEK_HEADER.forEach {
                Text(text = it, modifier = Modifier.weight(1f), textAlign = TextAlign.Center)
            }
        }
        // The cell count is always a multiple of seven, so every row holds seven equally weighted
        // cells.
        monthDays(month).chunked(7).forEach { week ->
            Row(modifier = Modifier.fillMaxWidth()) {
                week.forEach { day ->
                    Box(modifier = Modifier
                        .weight(1f)
                        .clickable { pick(day) }) {
                        dayContent(day)
                    }
                }
            }
        }
    }
}

/**
 * 一个日期格：date 当天圈出，非本月日期淡显，signed 时在角上显示 content
 */
@Composable
fun CalendarDay(
    day: VineDay,
    date: LocalDate,
    signed: Boolean = false,
    onClick: (VineDay) -> Unit = {},
    content: @Composable () -> Unit = {}
) {
    val colors = MaterialTheme.colorScheme
    // The highlight follows the caller's date argument and keeps no selection of its own.
    val chosen = day.date == date
    Box(
        modifier = Modifier
            .aspectRatio(1f)
            .padding(2.dp)
            .background(if (chosen) colors.primary else colors.surface, CircleShape)
            .clickable { onClick(day) },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = day.date.dayOfMonth.toString(),
            color = when {
                chosen -> colors.onPrimary
                // The chosen colour wins over month position, so a chosen day from a neighbouring
                // month still shows onPrimary.
                day.position == DayPosition.ThisMonth -> colors.onSurface
                else -> colors.outline
            }
        )
        if (signed) Box(modifier = Modifier.align(Alignment.BottomEnd)) { content() }
    }
}
