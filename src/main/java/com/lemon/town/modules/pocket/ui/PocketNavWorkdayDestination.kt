/*
 * Renders WorkdayScreen for a NavHost route, passing only the controller; the back stack entry's
 * arguments are never read, so nothing from the route reaches the screen.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

// NavHost 内 composable 路由回调。
internal class PocketNavWorkdayDestination(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        WorkdayScreen(navController)
    }
}
