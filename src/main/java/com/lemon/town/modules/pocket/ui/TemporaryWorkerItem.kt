/*
 * Lazy-list item that shows a bar menu row captioned "临时加人" (add a worker temporarily) followed by
 * a divider. Tapping the row sets the view model's add-worker flag through AddWorkerClick.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel
import com.lemon.town.ui.compose.BarMenu
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.WineDivider

class TemporaryWorkerItem(
    private val workday: WorkdayBean,
    private val viewModel: WorkdayViewModel
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // When figure equals 1, neither the row nor the divider is emitted.
        if (workday.figure != 1) {
            BarMenu(VineMenu(id = 1, title = "", caption = "临时加人"), click = AddWorkerClick(viewModel))
            WineDivider()
        }
    }
}
