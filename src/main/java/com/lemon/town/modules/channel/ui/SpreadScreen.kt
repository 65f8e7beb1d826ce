package com.lemon.town.modules.channel.ui

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems

import com.lemon.town.modules.channel.vm.SpreadViewModel
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.utils.deImage
import com.lemon.town.utils.doShare
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.town.ui.compose.StandardShelf

/**
 * Looking up a key other than 1 to 4 returns null.
 */
val NatureMap = mapOf(1 to "微信群", 2 to "个人微信", 3 to "企业微信", 4 to "其他")

@Composable
fun SpreadNav(back: () -> Unit, id: Long = 0) {
    // One view model is shared by the list and every detail destination in this graph.
    val mViewModel = viewModel<SpreadViewModel>()
    val controller = rememberNavController()
    NavHost(
        controller,
        if (id > 0) "goto" else "list"
    ) {
        composable("list") {
            SpreadsScreen(controller, mViewModel, back)
        }
        // No back action is passed, so back pops to the list it was opened from.
        composable("page/{keyword}") {
            // Throws if the route has no keyword argument or it is not a whole number, so
            // "page/{keyword}" must be navigated with a numeric id.
            SpreadScreen(controller, mViewModel, it.arguments?.getString("keyword")!!.toLong())
        }
        composable("goto") {
            SpreadScreen(controller, mViewModel, id, back)
        }
    }
}


@Composable
fun SpreadsScreen(navController: NavHostController, mViewModel: SpreadViewModel, back: () -> Unit) {
    StandardShelf("推广名片", back = back) {
        val items = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(null, items.loadState, { items.retry() }) {
            spreadsContent(items, mViewModel, navController)
        }
    }
}

@Composable
fun SpreadScreen(
    navController: NavHostController,
    mViewModel: SpreadViewModel,
    id: Long,
    back: (() -> Unit)? = null
) {
    val t = MaterialTheme.typography
    val bee = mViewModel.bee.observeAsState()
    mViewModel.initDetail(id)
    NetworkLoader(null, mViewModel.process, { mViewModel.reloadDetail(id) }) {
        bee.value?.let { bean ->
            LaunchedEffect(LocalView.current) {
                mViewModel.initDetail(id)
            }
            val s = deImage(bean.qrCode)
            // Kept only while a bean is present; it starts again as false if the bean goes null
            // and comes back.
            var add by remember { mutableStateOf(false) }
            StandardShelf(
                bean.title,
                actions = doShare(PageRoute.Spread.nature, id, bean.title, bean.surface),
                back = {
                    // Without a caller-supplied back action, pop this screen off the nav stack
                    if (back != null) back() else navController.popBackStack()
                }
            ) {
                spreadDetailActions(add, { add = it }, s, bean, t, mViewModel)
            }
        }
    }
}
