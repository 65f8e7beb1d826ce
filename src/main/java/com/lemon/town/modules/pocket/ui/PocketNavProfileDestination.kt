/*
 * Renders ProfileScreen for a NavHost route. It passes in a locally remembered avatar state and a
 * PocketNavProfileBackAction built from the same controller and view model.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

import com.lemon.town.modules.mine.ui.ProfileScreen
import com.lemon.town.modules.pocket.vm.PocketViewModel

// NavHost 内 composable 路由回调。
internal class PocketNavProfileDestination(
    private val navController: NavHostController,
    private val mViewModel: PocketViewModel
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(entry: NavBackStackEntry) {
        // The avatar starts as an empty string and remember keeps it across recompositions, but it
        // is dropped when this destination leaves composition.
        val avatar = remember { mutableStateOf("") }
        ProfileScreen("3", avatar, PocketNavProfileBackAction(navController, mViewModel))
    }
}
