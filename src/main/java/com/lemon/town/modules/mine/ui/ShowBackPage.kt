package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class ShowBackPage(
    private val back: (Int) -> Unit
) {
    /**
     * Runs back(1) during composition, so each recomposition calls it again.
     */
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        back(1)
    }
}
