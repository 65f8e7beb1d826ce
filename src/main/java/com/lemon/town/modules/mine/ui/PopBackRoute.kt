package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Pops the back stack whenever this destination content is composed.
 */
@Composable
internal fun PopBackRoute(navController: NavHostController): @Composable (NavBackStackEntry) -> Unit =
    { _: NavBackStackEntry ->
        navController.popBackStack()
    }
