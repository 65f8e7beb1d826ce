/*
 * Click handler for one subject menu: makes it the current tab and copies its icon onto the tally.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.TallyViewModel
import com.lemon.town.provider.room.Tally
import com.lemon.vine.datas.VineMenu

internal class TallyTabPick(
    private val viewModel: TallyViewModel,
    private val tab: VineMenu,
    private val tally: Tally,
) : () -> Unit {
    override fun invoke() {
        viewModel.mTab = tab
        tally.icon = tab.icon
        // Only menus whose parent is 0 reload subjects, passing the tab's nature and its own id.
        if (tab.parent == 0) {
            viewModel.switchSubjects(tab.nature, tab.id)
        }
    }
}
