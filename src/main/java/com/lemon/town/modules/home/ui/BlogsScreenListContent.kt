/*
 * Shows the paged blog list filling its box, and gives every row one shared current time taken
 * when this composable runs.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems
import com.lemon.town.modules.home.vm.BlogsViewModel
import com.lemon.vine.datas.VineList
import java.util.Calendar

class BlogsScreenListContent(
  private val list: LazyPagingItems<VineList>,
  private val viewModel: BlogsViewModel,
  private val navController: NavHostController
) {
  /**
   * The time is read again on each recomposition and cut to whole seconds by integer division, so
   * 5250 ms becomes 5; all rows in that pass compare against the same value.
   */
  @Composable
  operator fun invoke(boxScope: BoxScope) {
    // current time in seconds
    LazyColumn(modifier = Modifier.fillMaxSize(), content = BlogsScreenItems(list, Calendar.getInstance().timeInMillis / 1000, viewModel, navController))
  }
}
