/*
 * Composable route body for the register screen: it ignores the back-stack entry and renders
 * RegisterContent with the controller, view model and back callback given at construction.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.vm.LoginViewModel

internal class ShowRegisterPage(
    private val navController: NavHostController,
    private val mViewModel: LoginViewModel,
    private val back: (Int) -> Unit
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        RegisterContent(navController, mViewModel, back)
    }
}
