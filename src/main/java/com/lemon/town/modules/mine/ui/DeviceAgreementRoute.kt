/*
 * Composes DeviceScreen for any back-stack entry, handing it a back callback that pops the stack
 * and the native_agreement string resource id converted to Long.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.R
import com.lemon.town.modules.home.ui.DeviceScreen

class DeviceAgreementRoute(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {
    @Composable
    override fun invoke(it: NavBackStackEntry) {
        DeviceScreen({ navController.popBackStack() },R.string.native_agreement.toLong())
    }
}
