/*
 * Shows the user's orders with Compose: OrderNav creates one OrderViewModel and a NavHost that
 * starts at "list", which renders OrdersScreen with that view model and the back callback.
 * OrdersScreen turns the view model's paging flow into lazy items inside a NetworkLoader whose
 * refresh action reloads the pager, and it shows a centered placeholder while no item is loaded.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.lemon.town.modules.mine.vm.OrderViewModel
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.vine.ui.compose.NetworkLoader

/**
 * 订单管理
 */
@Composable
fun OrderNav(back: () -> Unit) {
    // The view model is obtained outside the NavHost, so it is scoped to the enclosing owner
    // rather than to one destination's back-stack entry.
    val mViewModel: OrderViewModel = viewModel()
    val navController = rememberNavController()
    NavHost(navController = navController, startDestination = "list") {
        composable(route = "list") { OrdersScreen(mViewModel, back) }
        composable(route = "page/{keyword}") {}
    }
}

@Composable
fun OrdersScreen(mViewModel: OrderViewModel, back: () -> Unit) {
    StandardShelf(title = "我的订单", back = back) {
        val productPaging = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(
            onRefresh = { productPaging.refresh() }
        ) {
            LazyColumn(modifier = Modifier.fillMaxSize()) {
                // itemCount counts only loaded items, so the placeholder also shows before the
                // first page arrives.
                when (productPaging.itemCount) {
                    0 -> item {
                        // fillParentMaxWidth with aspectRatio 1 makes the placeholder a square as
                        // wide as the list.
                        Column(
                            modifier = Modifier
                                .fillParentMaxWidth()
                                .aspectRatio(1f),
                            horizontalAlignment = Alignment.CenterHorizontally,
                            verticalArrangement = Arrangement.Center,
                        ) {
                            Text("暂无数据")
                        }
                    }
                    else -> itemsIndexed(productPaging) { _, _ -> }
                }
            }
        }
    }
}

@Composable
fun OrderScreen() {
}
