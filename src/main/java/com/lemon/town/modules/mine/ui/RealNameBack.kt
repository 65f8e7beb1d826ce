/*
 * A callable that pops the top destination off navController's back stack each time it is invoked.
 */
package com.lemon.town.modules.mine.ui

import androidx.navigation.NavHostController

class RealNameBack(private val navController: NavHostController) : (() -> Unit) {
    override fun invoke() {
        navController.popBackStack()
    }
}
