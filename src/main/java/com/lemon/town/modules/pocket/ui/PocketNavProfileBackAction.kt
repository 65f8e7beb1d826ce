/*
 * PocketNavProfileDestination hands this class to ProfileScreen as its third argument, so it
 * serves as that screen's back action.
 */
package com.lemon.town.modules.pocket.ui

import androidx.navigation.NavHostController

import com.lemon.town.modules.pocket.vm.PocketViewModel

// 返回上一页后打开项目页。
internal class PocketNavProfileBackAction(
    private val navController: NavHostController,
    private val mViewModel: PocketViewModel
) : () -> Unit {

    override fun invoke() {
        // The pop runs before openProjectScreen, so that helper sees the back stack without the
        // current top entry.
        navController.popBackStack()
        openProjectScreen(navController, mViewModel)
    }
}
