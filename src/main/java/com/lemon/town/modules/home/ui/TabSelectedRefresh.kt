/*
 * Applies a tab selection by storing the chosen id and reloading the paged list.
 */
package com.lemon.town.modules.home.ui

import androidx.paging.compose.LazyPagingItems

import com.lemon.town.modules.home.vm.HomeViewModel
import com.lemon.vine.datas.VineList

class TabSelectedRefresh(private val model: HomeViewModel, private val bees: LazyPagingItems<VineList>?) : (Int) -> Unit {
    override fun invoke(i: Int) {
        // The id is stored first, so the refresh that follows runs with the new selection. A null
        // bees updates only nature.
        model.nature.intValue = i
        bees?.refresh()
    }
}
