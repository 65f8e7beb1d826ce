/*
 * Grows the day list when the pager settles near either end: page 1 prepends days and shifts the
 * view to keep the same day, while the second-to-last page appends days; both resync the page
 * count afterwards.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import com.lemon.town.modules.home.vm.AlmanacViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun pagerSettledCheck(
    state: PagerState,
    scope: CoroutineScope,
    viewModel: AlmanacViewModel,
    daySize: Int,
    pageCount: MutableIntState
) {
    if (state.settledPage == 1) {
        // Days are prepended, so shift the pager to stay on the same day
        scope.launch {
            val currentPage = state.currentPage
            viewModel.expandBees(true)
            // Example: on page 1 with daySize 7, if expandBees(true) adds seven entries, the same
            // day moves to page 8.
            state.scrollToPage(currentPage + daySize)
            pageCount.intValue = viewModel.bees.size
        }
    } else if (state.settledPage == viewModel.bees.size - 2) {
        scope.launch {
            viewModel.expandBees(false)
            pageCount.intValue = viewModel.bees.size
        }
    }
}
