/*
 * Calls the blog view model's onRefresh each time it is invoked, with no arguments.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.home.vm.BlogViewModel

class InfoRefreshAction(private val viewModel: BlogViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onRefresh()
    }
}
