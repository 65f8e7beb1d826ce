/*
 * Draws one SquareMenu per mSubjects entry, checking the one whose id equals the current mTab's
 * id. Each menu gets a TallyTabPick built from that menu, the shared view model and the shared
 * tally, so picking it updates both.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

import com.lemon.town.modules.pocket.vm.TallyViewModel
import com.lemon.town.provider.room.Tally
import com.lemon.town.ui.compose.SquareMenu
import com.lemon.vine.datas.VineMenu

internal class SubjectGridContent(
    private val viewModel: TallyViewModel,
    private val tally: Tally,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Entries are drawn in the collection's iteration order; the Int key is ignored and only
        // the menu value is used.
        viewModel.mSubjects.forEach { (_: Int, value: VineMenu) ->

            SquareMenu(
                menu = value,
                checked = value.id == viewModel.mTab.id,
                titleStyle = MaterialTheme.typography.bodySmall,
                click = TallyTabPick(
                    viewModel = viewModel,
                    tab = value,
                    tally = tally
                )
            )
        }
    }
}
