/*
 * Renders ProjectScreen, taking its Long argument from the "keyword" string and passing in a
 * callback that pops the back stack.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

// NavHost 内 composable 路由回调（参数由 entry 运行期解析）。
internal class PocketNavProjectDestination(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        val param = entry.arguments?.getString("keyword")
        // A missing keyword gives 0L, and "42" gives 42L; a non-numeric string makes toLong throw
        // NumberFormatException.
        ProjectScreen(param?.toLong() ?: 0L, PocketNavProjectBeanAction(navController))
    }
}
