/*
 * Adds exactly one item to the lazy list, and that item draws the whole category grid, so the
 * categories are not laid out as separate lazy items.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.lazy.LazyListScope

import com.lemon.town.modules.pocket.entity.ProjectBean
import com.lemon.town.modules.pocket.vm.ProjectViewModel

class ProjectGridListContent(
    private val mViewModel: ProjectViewModel,
    private val project: ProjectBean
) : (LazyListScope) -> Unit {

    override fun invoke(lazyColumn: LazyListScope) {
        lazyColumn.item {
            ProjectGridItemContent(mViewModel, project)(this)
        }
    }

}
