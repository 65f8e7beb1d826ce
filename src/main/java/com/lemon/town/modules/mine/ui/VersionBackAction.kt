/*
 * Wraps popping the navigation back stack as a plain no-argument callback.
 */
package com.lemon.town.modules.mine.ui

import androidx.navigation.NavHostController

class VersionBackAction(
    private val navController: NavHostController,
) : () -> Unit {

    override fun invoke() {
        navController.popBackStack()
    }
}
