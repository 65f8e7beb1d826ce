/*
 * Renders DeviceScreen as a navigation destination, giving it a back-stack pop action on the held
 * controller and a string resource id; the back-stack entry goes unused.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.R
import com.lemon.town.modules.home.ui.DeviceScreen

class SetupPrivacyEntry(
    private val navController: NavHostController,
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        entry: NavBackStackEntry,
    ) {
        // The Int resource id is widened to Long when passed.
        DeviceScreen(
            PopBackStackAction(
                navController = navController,
            ),
            R.string.native_privacy.toLong(),
        )
    }
}
