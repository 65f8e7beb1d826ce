/*
 * Composable wrapper that shows ProjectSalaryContent for the held view model and project, so
 * calling it with no arguments draws that content.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.Composable

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectSalaryContentBlock(
    private val mViewModel: ProjectViewModel,
    private val project: ProjectBean
) {

    @Composable
    operator fun invoke() {
        ProjectSalaryContent(
            model = mViewModel,
            bean = project
        )
    }

}
