/*
 * Box content for the stores list: inside the given BoxScope it places a LazyColumn that fills the
 * box. Its rows come from StoresLazyColumnContent, built from the paged items, view model and nav
 * controller.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.paging.compose.LazyPagingItems

import com.lemon.vine.datas.VineList
import com.lemon.town.modules.channel.vm.StoreViewModel

class StoresBoxContent(
    private val items: LazyPagingItems<VineList>,
    private val viewModel: StoreViewModel,
    private val navController: NavHostController
) : @Composable (BoxScope) -> Unit {
    @Composable
    override fun invoke(boxScope: BoxScope) {
        // apply only brings BoxScope into scope, and no BoxScope modifier is used.
        boxScope.apply {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                content = StoresLazyColumnContent(items, viewModel, navController)
            )
        }
    }
}
