/*
 * Composable route body that draws no UI and calls back(1) instead; keying LaunchedEffect on the
 * entry keeps recompositions from repeating the call.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.navigation.NavBackStackEntry

internal class ShowBackPage(
    private val back: (Int) -> Unit
) {
    /**
     * Runs back(1) once when this entry enters composition.
     */
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        LaunchedEffect(it) {
            back(1)
        }
    }
}
