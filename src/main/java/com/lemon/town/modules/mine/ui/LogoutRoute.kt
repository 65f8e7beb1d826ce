/*
 * Builds the logout destination body and hands LogoutContent a wrapped back callback. That
 * callback sets result to "1" before running back.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.lemon.town.modules.mine.vm.ProfileViewModel

/**
 * The wrapper is remembered with result and back as keys. It stays the same lambda across
 * recompositions until either one changes.
 */
@Composable
internal fun LogoutRoute(
    navController: NavHostController,
    mViewModel: ProfileViewModel,
    result: MutableState<String>,
    back: () -> Unit
): @Composable (NavBackStackEntry) -> Unit = { _: NavBackStackEntry ->
    LogoutContent(navController, mViewModel, remember(result, back) { { result.value = "1"; back() } })
}
