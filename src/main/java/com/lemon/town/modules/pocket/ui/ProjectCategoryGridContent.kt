/*
 * Draws one SquareMenu per category held by the view model, checking the one whose id equals
 * project.category. Tapping any menu runs ProjectCategoryPickAction, which stores that id and
 * moves the step forward.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.runtime.Composable

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel
import com.lemon.town.ui.compose.SquareMenu

class ProjectCategoryGridContent(
    private val mViewModel: ProjectViewModel,
    private val project: ProjectBean
) {

    @Composable
    operator fun invoke() {
        mViewModel.categories.values.forEach { channel ->
            SquareMenu(
                menu = channel,
                checked = channel.id == project.category,
                click = ProjectCategoryPickAction(project, channel, mViewModel)
            )
        }
    }

}
