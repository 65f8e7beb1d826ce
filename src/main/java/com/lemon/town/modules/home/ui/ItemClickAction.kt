/*
 * Opens a list item's page on click and may clear its new-state flag.
 */
package com.lemon.town.modules.home.ui

import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.vm.HomeViewModel
import com.lemon.town.ui.compose.NavActions
import com.lemon.vine.datas.VineList

class ItemClickAction (private val item: VineList, private val actions: NavActions, private val isNewState: Boolean, private val viewModel: HomeViewModel) : () -> Unit {
    override fun invoke() {
        // The route depends on layout: 6 gives TikTok, 7 gives Video, and any other value gives
        // Blog.
        actions.page((when (item.layout) {
            6 -> PageRoute.TikTok.nature
            7 -> PageRoute.Video.nature
            else -> PageRoute.Blog.nature
        }), item.id, "", null)
        // currentRead must hold an entry for item.id, or the !! throws.
        if (isNewState) viewModel.currentRead[item.id]!!.value = false
    }
}
