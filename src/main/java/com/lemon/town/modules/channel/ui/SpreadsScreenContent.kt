/*
 * Shows a paged list of spread entries as a full-size scrolling column, each drawn as an image
 * card with a divider below it. The class is itself a composable function of a BoxScope, so an
 * instance can be passed wherever such content is expected. The paging items, view model and
 * navigation controller are fixed at construction and shared by every row's click handler.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.lemon.town.modules.channel.entity.SpreadBean
import com.lemon.town.modules.channel.vm.SpreadViewModel
import com.lemon.town.ui.compose.ArticleItemSurface
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.WineDivider

internal class SpreadsScreenContent(
    private val items: LazyPagingItems<SpreadBean>,
    private val viewModel: SpreadViewModel,
    private val navController: NavHostController,
) : @Composable (BoxScope) -> Unit {

    @Composable
    override fun invoke(networkLoader: BoxScope) {
        LazyColumn(Modifier.fillMaxSize()) {
            // A null entry, as paging yields for a placeholder not yet loaded, draws nothing, not
            // even a divider.
            itemsIndexed(items) { _, item ->
                item ?: return@itemsIndexed
                // Each card gets its own SpreadClick built from its item, so a tap carries that
                // row's bean along with the shared view model and navigator.
                ArticleItemSurface(
                    image = item.surface,
                    ratio = 1f,
                    title = item.title,
                    brief = item.brief,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(VineApplication.fashion.padding)
                        .clickable(onClick = SpreadClick(viewModel, navController, item)),
                )
                // Follows every loaded card, the last included.
                WineDivider()
            }
        }
    }
}
