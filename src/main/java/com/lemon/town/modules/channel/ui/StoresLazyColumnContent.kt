/*
 * Fills a LazyListScope with one row per paged store entry through the paging-compose itemsIndexed
 * extension, so LazyPagingItems loads pages as rows are reached. StoreItemContent draws each row.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed

import com.lemon.vine.datas.VineList
import com.lemon.town.modules.channel.vm.StoreViewModel

class StoresLazyColumnContent(
    private val items: LazyPagingItems<VineList>,
    private val viewModel: StoreViewModel,
    private val navController: NavHostController
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.itemsIndexed(
            items,
            itemContent = StoreItemContent(viewModel, navController),
        )
    }
}
