/*
 * Fills a LazyColumn from paging data, drawing each item with a new BlogsScreenItemContent that
 * shares one timestamp, view model and controller.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.lemon.town.modules.home.vm.BlogsViewModel
import com.lemon.vine.datas.VineList

class BlogsScreenItems(
  private val list: LazyPagingItems<VineList>,
  private val current: Long,
  private val viewModel: BlogsViewModel,
  private val navController: NavHostController
) : (LazyListScope) -> Unit {
  override fun invoke(lazyScope: LazyListScope) {
    // itemsIndexed reads items on demand, so scrolling lets paging load further pages; item may be
    // null for placeholders.
    lazyScope.itemsIndexed(list) { index, item ->
      BlogsScreenItemContent(current, viewModel, navController)(this, index, item)
    }
  }
}
