package com.lemon.town.ui.compose

import com.lemon.vine.datas.VineDay

/**
 * Default no-op day click of [ChooseCalendar].
 */
object ChooseCalendarNoop : (VineDay) -> Unit {
    /**
     * Ignores the day, so clicks have no effect with this default.
     */
    override fun invoke(day: VineDay) = Unit
}
