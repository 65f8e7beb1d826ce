/*
 * Returns a click handler that pops the logout screen off the back stack.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun LogoutBackAction(navController: NavHostController): () -> Unit {
    return { navController.popBackStack() }
}
