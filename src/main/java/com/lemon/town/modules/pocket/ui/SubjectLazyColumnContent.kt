/*
 * LazyColumn content builder that adds one item holding the subject grid, or no items at all when
 * mSubjects is empty.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.lazy.LazyListScope

import com.lemon.town.modules.pocket.vm.TallyViewModel
import com.lemon.town.provider.room.Tally

internal class SubjectLazyColumnContent(
    private val viewModel: TallyViewModel,
    private val tally: Tally,
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        if (viewModel.mSubjects.isNotEmpty()) {
            // Inside item the receiver is the LazyItemScope, which is passed to SubjectGridItem as
            // this.
            lazyColumn.item {
                SubjectGridItem(
                    viewModel = viewModel,
                    tally = tally
                )(this)
            }
        }
    }
}
