/*
 * Composable route body for the change screen: it ignores the back-stack entry and renders
 * ChangeContent with the controller and view model given at construction.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.vm.LoginViewModel

internal class ShowChangePage(
    private val navController: NavHostController,
    private val mViewModel: LoginViewModel
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        ChangeContent(navController, mViewModel)
    }
}
