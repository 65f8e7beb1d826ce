/*
 * Parameterless action that navigates the given controller to the "register" route on each call.
 */
package com.lemon.town.modules.mine.ui

import androidx.navigation.NavHostController

internal class OpenRegisterAction(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.navigate("register")
    }
}
