/*
 * Shows discount guides as a paged list of article cards and as a detail page, inside one nested
 * navigation host. The host starts on the detail page when a positive id is given and on the list
 * otherwise. One view model instance is shared by every destination. Tapping a card resets the
 * view model's load state and then navigates to the detail route with the article id. The detail
 * page renders once the view model's LiveData emits, and it starts page timing when it first
 * appears.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemsIndexed

import com.lemon.town.R
import com.lemon.town.modules.channel.vm.DiscountViewModel
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.ui.compose.ArticleItemFigure
import com.lemon.town.ui.compose.pageBody
import com.lemon.town.utils.doShare
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.ui.VineColor
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.vine.ui.compose.WineIcon

@Composable
fun DiscountNav(back:() -> Unit,id:Long = 0) {
     // Created outside the NavHost destinations, so the list and both detail routes all receive
     // this same instance.
     val mViewModel:DiscountViewModel = viewModel()
    val navController = rememberNavController()
    // For example, id 7 opens "goto" directly, while the default 0 (or any negative id) opens the
    // list.
    NavHost(navController = navController, startDestination = if(id > 0) "goto" else"list"){
        composable("list"){
            DiscountsScreen(navController = navController, mViewModel = mViewModel,back)
        }
        composable("page/{keyword}"){
            // The route argument is a string; a missing keyword throws on !!, and non-numeric text
            // throws in toLong().
            DiscountScreen(navController = navController, mViewModel = mViewModel,it.arguments?.getString("keyword")!!.toLong())
        }
        composable("goto"){
            // Passing back here means leaving this detail page exits the whole flow instead of
            // returning to the list.
            DiscountScreen(navController = navController, mViewModel = mViewModel,id,back)
        }
    }
}

@Composable
fun DiscountsScreen(navController: NavHostController,mViewModel:DiscountViewModel,back:() -> Unit){
    StandardShelf(title = "优惠攻略", back = back, ) {
        val items = mViewModel.list.collectAsLazyPagingItems()
        val fashion = VineApplication.fashion
        NetworkLoader(onRefresh = { items.refresh() }) {
            LazyColumn(modifier = Modifier.fillMaxSize()){
                // Paging can hand out null placeholders, and those are skipped by the let below.
                itemsIndexed(items){_,bean ->
                    bean?.let {
                        // The over tag is aligned TopEnd inside this Box, so it sits on top of the
                        // card's top-right corner.
                        Box(contentAlignment = Alignment.TopStart, modifier = Modifier.padding(fashion.padding)) {
                            ArticleItemFigure(modifier = Modifier
                                .fillMaxWidth()
                                .clickable {
                                    // The process state is reset before navigating, so the detail
                                    // loader does not start from the previous page's state.
                                    mViewModel.process = ProcessState.INITIALIZE
                                    navController.navigate("page/${bean.id}")
                                }, title = bean.title, surface = bean.surface, ratio = 2.375f, dt = bean.publish*1000, titleLine = 2)
                            // status 10 shows the "over" tag
                            if (bean.status == 10){
                                WineIcon(painter = painterResource(id = R.drawable.ic_tag_over), modifier = Modifier.align(Alignment.TopEnd).padding(5.dp), size = 100.dp, tint = VineColor.Gray)
                            }
                        }
                    }
                }
            }
        }
    }
}
@Composable
fun DiscountScreen(navController: NavHostController,mViewModel:DiscountViewModel,id:Long,back: (() -> Unit)? = null){
    // state.value stays null until the LiveData first emits, and nothing inside the loader renders
    // until then.
    val state = mViewModel.bee.observeAsState()
    // This call is not wrapped in an effect, so it runs on every recomposition rather than only
    // once.
    mViewModel.initDetail(id)
    NetworkLoader(onRefresh = { mViewModel.reloadDetail(id) }, loadState = mViewModel.process) {
        state.value?.let {
            // Keyed on the current view, this runs once per entry into composition and does not
            // run again on recomposition.
            LaunchedEffect(key1 = LocalView.current){
                mViewModel.startTiming(PageRoute.Discount.nature,id)
            }
            StandardShelf(title = it.title, share = doShare(PageRoute.Discount.nature,id,it.title,it.surface), back = {
                if (back == null){
                    navController.popBackStack()
                }else{
                    back.invoke()
                }
            }) {
                LazyColumn{
                    item {
                        Text(text = it.summary, style = MaterialTheme.typography.subtitle1, modifier = Modifier.padding(8.dp))
                    }
                    // The body items are appended after the summary item in the same lazy list.
                    pageBody(display = it.layout,content = it.content)
                }
            }
        }
    }
}
