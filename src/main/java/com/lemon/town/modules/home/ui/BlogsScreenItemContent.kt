/*
 * Draws one paged blog row: a ListItemHub with the shared timestamp, the list image decoder and a
 * click handler, followed by a divider.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.lemon.town.modules.home.vm.BlogsViewModel
import com.lemon.vine.datas.VineList
import com.lemon.vine.ui.compose.ListItemHub
import com.lemon.vine.ui.compose.WineDivider

class BlogsScreenItemContent(
  private val current: Long,
  private val viewModel: BlogsViewModel,
  private val navController: NavHostController
) {
  @Composable
  operator fun invoke(state: LazyItemScope, index: Int, item: VineList?) {
    // Paging returns null for placeholders not yet loaded, and such slots draw nothing, not even a
    // divider.
    item?.let {
      // Each row gets its own BlogsScreenItemClick bound to this item, so a tap opens that item's
      // page.
      ListItemHub(
        it,
        2,
        true,
        false,
        current,
        deImage = BlogsScreenDeImage,
        onClick = BlogsScreenItemClick(viewModel, navController, it)
      )
      WineDivider()
    }
  }
}
