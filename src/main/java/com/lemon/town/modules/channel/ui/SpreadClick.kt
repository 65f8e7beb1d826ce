package com.lemon.town.modules.channel.ui

import androidx.navigation.NavHostController
import com.lemon.town.modules.channel.entity.SpreadBean
import com.lemon.town.modules.channel.vm.SpreadViewModel
import com.lemon.vine.datas.ProcessState

/**
 * Opens a spread from the list; the detail loader starts again from INITIALIZE.
 */
class SpreadClick(
    private val viewModel: SpreadViewModel,
    private val navController: NavHostController,
    private val item: SpreadBean,
) : () -> Unit {
    override fun invoke() {
        viewModel.process = ProcessState.INITIALIZE
        navController.navigate("page/${item.id}")
    }
}
