/*
 * Calls onRefresh on the blog view model when invoked as a no-argument callback.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.home.vm.BlogViewModel

class BlogScreenRefreshAction(private val viewModel: BlogViewModel) : () -> Unit {
  override fun invoke() = viewModel.onRefresh()
}
