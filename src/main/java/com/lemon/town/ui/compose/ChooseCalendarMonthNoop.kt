package com.lemon.town.ui.compose

import java.time.YearMonth

/** No-op month callback of [ChooseCalendar]. */
object ChooseCalendarMonthNoop : (YearMonth) -> Unit {
    /**
     * Ignores the month, so month changes have no effect with this default.
     */
    override fun invoke(it: YearMonth) = Unit
}
