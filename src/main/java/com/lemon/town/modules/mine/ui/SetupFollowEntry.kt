/*
 * Acts as a navigation destination body that draws FollowContent with its stored controller and
 * view model; the incoming back-stack entry goes unused, so no route arguments are read.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.vm.SetupViewModel

class SetupFollowEntry(
    private val navController: NavHostController,
    private val viewModel: SetupViewModel,
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        entry: NavBackStackEntry,
    ) {
        FollowContent(
            navController,
            viewModel,
        )
    }
}
