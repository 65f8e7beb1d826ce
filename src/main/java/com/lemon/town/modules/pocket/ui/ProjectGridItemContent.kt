/*
 * Composable body of one lazy list item that places all the category menus from
 * ProjectCategoryGridContent inside a VerticalGrid set to four columns.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel
import com.lemon.vine.ui.compose.VerticalGrid

class ProjectGridItemContent(
    private val mViewModel: ProjectViewModel,
    private val project: ProjectBean
) {

    @Composable
    operator fun invoke(scope: LazyItemScope) {
        VerticalGrid(columns = 4) {
            ProjectCategoryGridContent(mViewModel, project)()
        }
    }

}
