/*
 * Handles a tap on a blog list item by resetting the list view model's process state and opening
 * that item's page route.
 */
package com.lemon.town.modules.home.ui

import androidx.navigation.NavHostController
import com.lemon.town.modules.home.vm.BlogsViewModel
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.datas.VineList

class BlogsScreenItemClick(
  private val viewModel: BlogsViewModel,
  private val navController: NavHostController,
  private val item: VineList
) : () -> Unit {
  override fun invoke() {
    // Process is set before navigating; for example, item id 42 gives route "page/42".
    viewModel.process = ProcessState.INITIALIZE
    navController.navigate("page/${item.id}")
  }
}
