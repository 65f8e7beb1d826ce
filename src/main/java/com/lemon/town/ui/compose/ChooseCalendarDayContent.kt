package com.lemon.town.ui.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.lemon.vine.datas.VineDay
import com.lemon.vine.util.CalendarDay

import java.time.LocalDate

/**
 * Renders one day cell of [ChooseCalendar] against the given [date].
 */
class ChooseCalendarDayContent(
    private val date: LocalDate,
    private val click: (VineDay) -> Unit,
) : @Composable (VineDay) -> Unit {
    @Composable
    override fun invoke(it: VineDay) {
        // Keep the same click wrapper while the callback doesn't change.
        val onClick = remember(click) { ChooseCalendarDayClick(click) }
        // Every cell is drawn against the same date fixed at construction, so showing another date
        // needs a new instance.
        CalendarDay(it, date, onClick = onClick)
    }
}
