/*
 * Adapts a Long callback into a jump to the project screen through the openProjectScreen helper,
 * using the captured controller and view model; the Long passed in is ignored.
 */
package com.lemon.town.modules.pocket.ui

import androidx.navigation.NavHostController

import com.lemon.town.modules.pocket.vm.PocketViewModel

internal class PocketHeaderProjectNavigation(
    private val navController: NavHostController,
    private val mViewModel: PocketViewModel
) : (Long) -> Unit {

    override fun invoke(value: Long) {
        openProjectScreen(navController, mViewModel)
    }
}
