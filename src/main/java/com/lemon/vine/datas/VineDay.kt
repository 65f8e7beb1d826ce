/*
 * Pairs a LocalDate with whether it lies in the previous, current or next month.
 */
package com.lemon.vine.datas

import java.time.LocalDate

data class VineDay(
    val date: LocalDate,
    val position: DayPosition
)
