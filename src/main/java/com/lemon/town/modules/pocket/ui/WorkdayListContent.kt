/*
 * Function object for a lazy column that adds one item showing WorkdayItemContent with the
 * navigation controller, view model and workday State.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel

class WorkdayListContent(
    private val navController: NavHostController,
    private val mViewModel: WorkdayViewModel,
    private val mBee: State<WorkdayBean?>
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            // The State itself, not its value, is passed, so only the item's own composition reads
            // it and recomposes on change.
            WorkdayItemContent(
                navController = navController,
                mViewModel = mViewModel,
                mBee = mBee
            )
        }
    }
}
