/*
 * Renders TallyScreen for a NavHost route. It gives the screen the controller for its own
 * navigation and a PocketNavTallySaveAction that pops back and forwards the saved Tally to the
 * view model.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lemon.town.modules.pocket.vm.PocketViewModel

// NavHost 内 composable 路由回调。
internal class PocketNavTallyScreenDestination(
    private val navController: NavHostController,
    private val mViewModel: PocketViewModel
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        TallyScreen(navController, PocketNavTallySaveAction(navController, mViewModel))
    }
}
