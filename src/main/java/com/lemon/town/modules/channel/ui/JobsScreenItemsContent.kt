/*
 * Adds the paged jobs to a lazy list as one item per position and hands each row to
 * JobsScreenItemContent, along with the navigation controller and view model it needs.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.lemon.town.modules.channel.entity.JobBean
import com.lemon.town.modules.channel.vm.JobViewModel

internal class JobsScreenItemsContent(
    private val items: LazyPagingItems<JobBean>,
    private val navController: NavHostController,
    private val viewModel: JobViewModel
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        // Rows are read through itemsIndexed, so the paging library loads more pages as rows near
        // the end are composed.
        lazyColumn.itemsIndexed(
            items = items,
            itemContent = JobsScreenItemContent(
                navController = navController,
                viewModel = viewModel
            )
        )
    }
}
