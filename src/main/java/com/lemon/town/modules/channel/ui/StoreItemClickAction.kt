/*
 * Click handler for one store entry: it sets the view model's process to INITIALIZE, then
 * navigates to "page/" plus the entry's id.
 */
package com.lemon.town.modules.channel.ui

import androidx.navigation.NavHostController

import com.lemon.vine.datas.VineList
import com.lemon.town.modules.channel.vm.StoreViewModel
import com.lemon.vine.datas.ProcessState

class StoreItemClickAction(
    private val viewModel: StoreViewModel,
    private val navController: NavHostController,
    private val item: VineList,
) : () -> Unit {
    override fun invoke() {
        // The state is set before navigate, so it is already INITIALIZE when the page route is
        // pushed.
        viewModel.process = ProcessState.INITIALIZE
        navController.navigate("page/${item.id}")
    }
}
