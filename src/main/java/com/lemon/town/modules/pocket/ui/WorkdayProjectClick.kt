/*
 * Click callback that swaps the current screen for the route project/<projectId> of the given
 * workday.
 */
package com.lemon.town.modules.pocket.ui

import androidx.navigation.NavHostController
import com.lemon.town.modules.pocket.entity.WorkdayBean

class WorkdayProjectClick(
    private val workday: WorkdayBean,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        val id = workday.projectId
        // Popping first keeps the old screen off the back stack.
        navController.popBackStack()
        navController.navigate("project/$id")
    }
}
