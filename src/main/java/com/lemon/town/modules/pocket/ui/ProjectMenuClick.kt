package com.lemon.town.modules.pocket.ui

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel

/**
 * Tapping a project in the workday strip loads that project's workday.
 */
internal class ProjectMenuClick(
    private val viewModel: WorkdayViewModel,
    private val project: ProjectBean
) : () -> Unit {
    override fun invoke() {
        viewModel.getWorkday(project.id, project.role)
    }
}
