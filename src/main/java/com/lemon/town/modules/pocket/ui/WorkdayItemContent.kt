/*
 * Composable that shows ProjectHorizontalScreen for the current workday and then a divider.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel
import com.lemon.vine.ui.compose.WineDivider

@Composable
fun WorkdayItemContent(
    navController: NavHostController,
    mViewModel: WorkdayViewModel,
    mBee: State<WorkdayBean?>
) {
    // Reading mBee.value here makes this recompose when the workday State changes, and a null
    // workday is passed straight through.
    ProjectHorizontalScreen(
        navController,
        mViewModel,
        mBee.value
    )
    WineDivider()
}
