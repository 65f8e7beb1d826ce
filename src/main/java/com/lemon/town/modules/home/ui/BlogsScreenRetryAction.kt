/*
 * Retry callback that ignores its Int argument and asks the paging items to refresh, which reloads
 * the list from the start.
 */
package com.lemon.town.modules.home.ui

import androidx.paging.compose.LazyPagingItems
import com.lemon.vine.datas.VineList

class BlogsScreenRetryAction(private val items: LazyPagingItems<VineList>) : (Int) -> Unit {
  override fun invoke(it: Int) {
    items.refresh()
  }
}
