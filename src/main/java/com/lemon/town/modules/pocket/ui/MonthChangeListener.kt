/*
 * Month-change callback that reloads workday data for the same project and role, starting from the
 * first day of the month now shown.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel

import java.time.YearMonth

class MonthChangeListener(private val viewModel: WorkdayViewModel, private val workday: WorkdayBean):
    (YearMonth) -> Unit {
    override fun invoke(currentMonth: YearMonth) {
        // atDay(1) turns any YearMonth into its first day.
        viewModel.getWorkday(workday.projectId, workday.projectRole, currentMonth.atDay(1))
    }
}
