/*
 * Shows the category tab row in a lazy list item, or a blank spacer of title height in its place.
 * Which one appears depends on derivedState, and the tab row is wired to TabSelectedRefresh so
 * that picking a tab updates the model and reloads the paged list.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems

import com.lemon.town.modules.home.vm.HomeViewModel
import com.lemon.vine.datas.VineList
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.theme.Fashion

/**
 * bees is the paged list that TabSelectedRefresh refreshes after a tab is chosen.
 */
class CategoriesItem(private val tabs: State<List<VineMenu>?>, private val derivedState: State<Int>, private val fashion: Fashion, private val model: HomeViewModel, private val bees: LazyPagingItems<VineList>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Nothing is drawn while tabs are null. For example, derivedState 0 shows the tab row and
        // 3 shows the spacer, so the space stays reserved while the row is hidden.
        if (tabs.value != null && derivedState.value > 0) {
            Spacer(modifier = Modifier.height(fashion.title))
        } else if (tabs.value != null) CategoryContent(tabs.value!!, model.nature.intValue, false, TabSelectedRefresh(model, bees))
    }
}
