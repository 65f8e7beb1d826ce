/*
 * PocketNavTallyScreenDestination builds this and hands it to TallyScreen as its save callback.
 */
package com.lemon.town.modules.pocket.ui

import androidx.navigation.NavHostController

import com.lemon.town.modules.pocket.vm.PocketViewModel
import com.lemon.town.provider.room.Tally

// 返回上一页并提交新记账。
internal class PocketNavTallySaveAction(
    private val navController: NavHostController,
    private val mViewModel: PocketViewModel
) : (Tally) -> Unit {

    override fun invoke(tally: Tally) {
        navController.popBackStack()
        // The navigation is popped first, so if newTally throws, the screen has already been left.
        mViewModel.newTally(tally)
    }
}
