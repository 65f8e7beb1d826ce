/*
 * Draws one paged store entry as an ArticleItemSurface, and a click on it runs a
 * StoreItemClickAction built from the same view model, nav controller and entry.
 * StoresLazyColumnContent passes it as itemContent to itemsIndexed, which supplies the item scope,
 * the index and a possibly null entry.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController

import com.lemon.vine.datas.VineList
import com.lemon.town.modules.channel.vm.StoreViewModel
import com.lemon.town.ui.compose.ArticleItemSurface

class StoreItemContent(
    private val viewModel: StoreViewModel,
    private val navController: NavHostController
) : @Composable (LazyItemScope, Int, VineList?) -> Unit {
    @Composable
    override fun invoke(
        itemScope: LazyItemScope,
        index: Int,
        bean: VineList?
    ) {
        // A null entry draws nothing. The scope and index are not used.
        bean?.let {
            ArticleItemSurface(
                title = it.title,
                brief = it.summary ?: "",
                image = it.surface ?: "",
                modifier = Modifier.clickable(
                    onClick = StoreItemClickAction(
                        viewModel,
                        navController,
                        it,
                    )
                ),
                ratio = 1.5f,
                titleLine = 2
            )
        }
    }

}
