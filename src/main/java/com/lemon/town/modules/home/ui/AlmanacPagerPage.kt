/*
 * Draws one pager page: the page index is offset from the view model's zero epoch to get an epoch
 * day, the current page writes its date back, and a network loader shows the day screen or a
 * retry.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lemon.town.modules.home.vm.AlmanacViewModel
import com.lemon.vine.ui.compose.NetworkLoader
import java.time.LocalDate

@Composable
fun PagerScope.pagerPageContent(
    viewModel: AlmanacViewModel,
    state: PagerState,
    page: Int
) {
    // Example: zeroEpoch 19000 and page 3 give epoch day 19003.
    val epoch = viewModel.zeroEpoch.intValue + page
    val day = LocalDate.ofEpochDay(epoch.toLong())
    if (page == state.currentPage) {
        viewModel.mCurrentDay.value = day
    }
    // A process entry must already exist for this epoch, or the !! throws.
    val process = viewModel.processes[epoch]!!
    NetworkLoader(
        Modifier, process.value,
        { viewModel.refreshEpochData(epoch) }
    ) {
        DayScreen(viewModel, day, epoch)
    }
    // Requests this epoch's data each time the page composes.
    viewModel.initEpochData(epoch)
}
