/*
 * ProjectScreen's result callback: any call pops one back stack entry, and the ProjectBean, null
 * or not, is discarded.
 */
package com.lemon.town.modules.pocket.ui

import androidx.navigation.NavHostController

import com.lemon.town.modules.pocket.entity.ProjectBean

internal class PocketNavProjectBeanAction(
    private val navController: NavHostController
) : (ProjectBean?) -> Unit {

    override fun invoke(bean: ProjectBean?) {
        navController.popBackStack()
    }
}
