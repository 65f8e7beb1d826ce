/*
 * Callback object that pops the held navigation back stack when invoked.
 */
package com.lemon.town.modules.mine.ui

import androidx.navigation.NavHostController

class PopBackStackAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
