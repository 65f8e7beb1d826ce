/*
 * Shows a paged list of recently viewed items and opens a detail page for a tapped item. TraceNav
 * builds a NavHost with a "list" start destination and a "{page}/{keyword}" destination.
 * TracesScreen renders rows from TraceViewModel's paging flow and navigates with each row's route
 * and id as those two path segments. The detail destination parses them back into an Int and a
 * Long for PageRoute.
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
import androidx.paging.compose.items
import com.lemon.town.modules.common.ui.PageRoute
import com.lemon.town.modules.mine.vm.TraceViewModel
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.utils.deImage
import com.lemon.vine.ui.compose.ListItemHub
import com.lemon.vine.ui.compose.NetworkLoader
import java.util.Calendar

@Composable
fun TraceNav(back: () -> Unit) {
    val model = viewModel<TraceViewModel>()
    val nav = rememberNavController()
    NavHost(navController = nav, startDestination = "list") {
        composable("list") { TracesScreen(nav, model, back) }
        composable("{page}/{keyword}") {
            val page = it.arguments?.getString("page")
            val keyword = it.arguments?.getString("keyword")
            val pageSize = remember { mutableIntStateOf(0) }
            val total = remember { mutableStateOf("") }
            // Both segments must be present and numeric: navigating to "3/42" yields page 3 and
            // keyword 42L, while a missing or non-numeric segment throws here.
            PageRoute(page!!.toInt(), keyword!!.toLong(), "", pageSize, total) { nav.popBackStack() }
        }
    }
}

@Composable
fun TracesScreen(navController: NavHostController, mViewModel: TraceViewModel, back: () -> Unit) {
    StandardShelf("最近浏览", back = back) {
        val models = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(onRefresh = { models.refresh() }) {
            // Epoch seconds, taken once per composition and shared by every row as the reference
            // time.
            val now = Calendar.getInstance().timeInMillis / 1000
            LazyColumn {
                if (models.itemCount == 0) {
                    // shown when there is no history
                    item { }
                } else {
                    items(models) { bee ->
                        if (bee != null) {
                            ListItemHub(item = bee, type = 2, showAvatar = false, isAuthor = false, now = now, deImage = { time -> deImage(time) }) {
                                // Builds a path that matches "{page}/{keyword}", so route must be
                                // an integer and id must fit a Long.
                                navController.navigate("${bee.route}/${bee.id}")
                            }
                        }
                    }
                }
            }
        }
    }
}
