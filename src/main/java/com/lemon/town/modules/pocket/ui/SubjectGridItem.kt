/*
 * Lazy-list item that lays out the subject menus in a four-column VerticalGrid by running
 * SubjectGridContent inside the grid's content lambda.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lemon.town.modules.pocket.vm.TallyViewModel
import com.lemon.town.provider.room.Tally
import com.lemon.vine.ui.compose.VerticalGrid

internal class SubjectGridItem(
    private val viewModel: TallyViewModel,
    private val tally: Tally,
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope) {
        // A fresh SubjectGridContent is created and invoked on each composition of this lambda; it
        // keeps no state itself.
        VerticalGrid(columns = 4) { SubjectGridContent(
            viewModel = viewModel,
            tally = tally
        )() }
    }
}
