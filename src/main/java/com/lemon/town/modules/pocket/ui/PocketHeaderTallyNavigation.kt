/*
 * A Long callback that ignores its argument and always navigates to the "tally" route.
 */
package com.lemon.town.modules.pocket.ui

import androidx.navigation.NavHostController

internal class PocketHeaderTallyNavigation(
    private val navController: NavHostController
) : (Long) -> Unit {

    override fun invoke(value: Long) {
        navController.navigate("tally")
    }
}
