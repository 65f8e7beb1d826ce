/*
 * Stores the chosen tab's id as the tally's nature and calls switchSubjects with that nature and
 * 0.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.vm.TallyViewModel
import com.lemon.town.provider.room.Tally
import com.lemon.vine.datas.VineMenu

internal class TallyTabSelect(
    private val tally: Tally,
    private val viewModel: TallyViewModel,
) : (VineMenu) -> Unit {
    override fun invoke(tab: VineMenu) {
        // Choosing the tab already set does nothing, so subjects are not reloaded.
        if (tally.nature != tab.id) {
            tally.nature = tab.id
            viewModel.switchSubjects(tally.nature, 0)
        }
    }
}
