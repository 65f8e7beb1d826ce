/*
 * Route adapter that ignores the back-stack entry and composes SuggestSetupContent with the held
 * navigation controller.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class SuggestSetupRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        SuggestSetupContent(navController)
    }
}
