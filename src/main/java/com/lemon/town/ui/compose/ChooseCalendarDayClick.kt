package com.lemon.town.ui.compose

import com.lemon.vine.datas.VineDay

/**
 * Forwards a clicked calendar day to [click].
 */
class ChooseCalendarDayClick(private val click: (VineDay) -> Unit) : (VineDay) -> Unit {
    /**
     * Passes every day straight through, with no filtering or change.
     */
    override fun invoke(day: VineDay) = click(day)
}
