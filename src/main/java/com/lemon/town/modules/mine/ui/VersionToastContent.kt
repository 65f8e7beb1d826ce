/*
 * Shows a toast saying the version is already current, then pops the back stack, drawing no UI of
 * its own.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavHostController
import com.lemon.vine.util.toast

class VersionToastContent(
    private val navController: NavHostController,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Keyed on Unit, so the toast and pop run once on first composition, not on every
        // recomposition.
        LaunchedEffect(Unit) {
            toast("当前版本已经是最新版本了！")
            navController.popBackStack()
        }
    }
}
