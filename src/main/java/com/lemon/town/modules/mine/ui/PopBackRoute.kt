package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

/**
 * Pops this destination off the back stack once its content is composed.
 */
@Composable
internal fun PopBackRoute(navController: NavHostController): @Composable (NavBackStackEntry) -> Unit =
    { entry: NavBackStackEntry ->
        LaunchedEffect(entry) {
            if (navController.currentBackStackEntry?.id == entry.id) {
                navController.popBackStack()
            }
        }
    }
