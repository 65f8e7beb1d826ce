/*
 * Parameterless action that navigates the given controller to the "forget" route on each call.
 */
package com.lemon.town.modules.mine.ui

import androidx.navigation.NavHostController

internal class OpenForgetAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("forget")
    }
}
