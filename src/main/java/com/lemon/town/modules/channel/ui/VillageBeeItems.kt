/*
 * Composes one VillageItemScreen per village in list order, all sharing one controller and view
 * model.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.lemon.town.modules.channel.entity.VillageBean
import com.lemon.town.modules.channel.vm.VillageViewModel

@Composable
fun VillageBeeItems(
    bees: State<List<VillageBean>?>,
    navController: NavHostController,
    viewModel: VillageViewModel
) {
    // Throws if the list is still null.
    bees.value!!.forEach { bee ->
        VillageItemScreen(navController, viewModel, bean = bee)
    }
}
