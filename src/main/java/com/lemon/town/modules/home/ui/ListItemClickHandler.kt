package com.lemon.town.modules.home.ui

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.datas.VineList

/**
 * Opens the store page of the tapped row.
 */
internal class ListItemClickHandler(private val actions: NavActions, private val item: VineList) : () -> Unit {
    override fun invoke() = actions.page(PageRoute.Store.nature, item.id, "", null)
}
