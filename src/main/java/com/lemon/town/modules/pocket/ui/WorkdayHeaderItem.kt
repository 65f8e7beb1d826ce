/*
 * Lazy-list header that shows the workday's date as a bar menu row followed by a divider. Tapping
 * the row raises the view model's change-date flag through ChangeDateClick.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel
import com.lemon.town.ui.compose.BarMenu
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.WineDivider

class WorkdayHeaderItem(private val workday: WorkdayBean, private val viewModel: WorkdayViewModel) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // workDate's text is read as eight digits. Digits 0–3 become the year, 4–5 the month and
        // 6–7 the day, joined with 年, 月 and 日. Text shorter than eight characters makes substring
        // throw.
        val date = workday.workDate.toString().run {
            val year = substring(0, 4)
            val month = substring(4, 6)
            val day = substring(6, 8)
            "${year}年${month}月${day}日"
        }
        BarMenu(VineMenu(id = 1, title = "日期", caption = date), click = ChangeDateClick(viewModel))
        WineDivider()
    }
}
