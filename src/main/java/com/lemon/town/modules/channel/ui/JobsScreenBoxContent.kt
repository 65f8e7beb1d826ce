/*
 * Draws the paged job list inside a box. This composable function object takes BoxScope and places
 * a full-size LazyColumn whose items come from JobsScreenItemsContent, which renders each loaded
 * bean through JobsScreenItemContent. The paging items, navigation controller and view model are
 * held here only to be passed down that chain.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import com.lemon.town.modules.channel.entity.JobBean
import com.lemon.town.modules.channel.vm.JobViewModel

internal class JobsScreenBoxContent(
    private val items: LazyPagingItems<JobBean>,
    private val navController: NavHostController,
    private val viewModel: JobViewModel
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(boxScope: BoxScope) {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            content = JobsScreenItemsContent(
                items = items,
                navController = navController,
                viewModel = viewModel
            )
        )
    }
}
