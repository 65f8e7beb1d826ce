/*
 * Writes the chosen menu's id into project.category, then raises mStep by one, so picking a
 * category also leaves the current step.
 */
package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel
import com.lemon.vine.datas.VineMenu

class ProjectCategoryPickAction(
    private val project: ProjectBean,
    private val channel: VineMenu,
    private val mViewModel: ProjectViewModel
) : () -> Unit {

    override fun invoke() {
        project.category = channel.id
        mViewModel.mStep.intValue++
    }

}
