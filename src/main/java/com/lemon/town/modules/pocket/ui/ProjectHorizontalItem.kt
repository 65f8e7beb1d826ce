/*
 * Lazy-row item that either draws one project as a square menu tile or draws nothing. A project is
 * drawn when its status is 8 or allProject is true. The tile's icon comes from the category that
 * RoomProvider looks up, and taps go to ProjectMenuClick. The tile is highlighted when its id
 * equals the current workday's projectId.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.entity.WorkdayBean
import com.lemon.town.modules.pocket.vm.WorkdayViewModel
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.ui.compose.SquareMenu
import com.lemon.vine.datas.VineMenu

class ProjectHorizontalItem(
    private val items: List<ProjectBean>,
    private val size: Dp,
    private val allProject: MutableState<Boolean>,
    private val workday: WorkdayBean?,
    private val viewModel: WorkdayViewModel,
    private val hasDelete: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        items[i].run {
            // Hidden case: the status is not 8 and allProject is off, so the item draws nothing.
            if (status != 8 && !allProject.value) {
                if (status == 4) {
                    // Only ever set to true here and never reset, so a single hidden project with
                    // status 4 keeps it true.
                    hasDelete.value = true
                }
            } else {
                val categoryMenu = RoomProvider.getCategory(category)
                // The id is converted to Int for VineMenu, and source is fixed at 3.
                val menu = VineMenu(id = id.toInt(), title = name, source = 3, icon = categoryMenu.icon)
                Box(Modifier.width(size), contentAlignment = Alignment.TopStart) {
                    // With no workday the comparison uses 0L, so a tile is then highlighted only
                    // if its id is 0.
                    SquareMenu(menu, id == (workday?.projectId ?: 0L), titleStyle = MaterialTheme.typography.bodySmall, click = ProjectMenuClick(viewModel, this@run))
                }
            }
        }
    }
}
