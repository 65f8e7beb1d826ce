/*
 * Shared day-click callback that accepts a VineDay and ignores it.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.vine.datas.VineDay

object DayClickIgnore : (VineDay) -> Unit {
    override fun invoke(day: VineDay) {}
}
