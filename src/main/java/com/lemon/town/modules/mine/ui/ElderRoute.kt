/*
 * Adapts a back-stack entry to the elder screen: the entry is ignored and ElderContent is composed
 * with the held controller and SetupViewModel.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.vm.SetupViewModel

class ElderRoute(
    private val navController: NavHostController,
    private val mViewModel: SetupViewModel
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        ElderContent(navController, mViewModel)
    }
}
