/*
 * A NavHost destination that renders PocketScreen with the controller, view model and back
 * callback captured at construction. The back stack entry itself is never read.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lemon.town.modules.pocket.vm.PocketViewModel

internal class PocketNavPocketScreenDestination(
    private val navController: NavHostController,
    private val mViewModel: PocketViewModel,
    private val back: () -> Unit
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        PocketScreen(navController, mViewModel, back)
    }
}
