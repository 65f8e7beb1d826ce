/*
 * Builds a callback that, each time it runs, resets the page count to the view model's list size
 * and scrolls the pager to page 5.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import com.lemon.town.modules.home.vm.AlmanacViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun resetPages(
    pageCount: MutableIntState,
    viewModel: AlmanacViewModel,
    scope: CoroutineScope,
    state: PagerState
) = {
    pageCount.intValue = viewModel.bees.size
    scope.launch {
        // Launched in the scope because scrollToPage suspends.
        state.scrollToPage(5)
    }
}
