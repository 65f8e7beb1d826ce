/*
 * Shows the user's favorites as a paged list inside a local navigation graph whose second route
 * opens one favorite's page. FavorsScreen renders loaded items from the view model's paging flow,
 * and each item's click handler navigates to the page/id route. Leaving the page pops back to the
 * list.
 */
package com.lemon.town.modules.mine.ui

import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems

import com.lemon.town.modules.common.ui.PageRoute
import com.lemon.town.modules.mine.vm.FavorViewModel
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.VineListItem

@Composable
fun FavorNav(back: () -> Unit) {
    // Created outside NavHost, so one instance serves the list destination.
    val mViewModel: FavorViewModel = viewModel()
    val navHost = rememberNavController()
    NavHost(navController = navHost, startDestination = "list") {
        composable("list") { FavorsScreen(navHost, mViewModel, back) }
        composable(route = "{page}/{keyword}") {
            // Both arguments are forced non-null and parsed, so a route such as 3/42 gives page 3
            // and id 42, while a non-numeric segment throws.
            val page = it.arguments?.getString("page")!!.toInt()
            val id = it.arguments?.getString("keyword")!!.toLong()
            val item = remember { mutableIntStateOf(0) }
            val nextPage = remember { mutableStateOf("") }
            PageRoute(page, id, "", item, nextPage) {
                // Going back from the page returns to the list destination.
                navHost.popBackStack()
            }
        }
    }
}

@Composable
fun FavorsScreen(navController: NavHostController, mViewModel: FavorViewModel, back: () -> Unit) {
    StandardShelf(title = "我的收藏", back = back) {
        val favors = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(
            onRefresh = {
                favors.refresh()
            },
            content = {
                LazyColumn {
                    // Placeholder slots that are not loaded yet are null and render nothing.
                    items(favors.itemCount) { index ->
                        favors[index]?.let { bee ->
                            VineListItem(bee, FavorsDeImage, FavorsNavigate(bee, navController))
                        }
                    }
                }
            }
        )
    }
}
