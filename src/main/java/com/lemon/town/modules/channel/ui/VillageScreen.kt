/*
 * Village list and detail screens share one VillageViewModel inside a nested NavHost. VillageNav
 * opens at the detail route when given an id, and otherwise at the list. The list screen observes
 * the view model's tabs and bees, and loads more as its column scrolls. Tapping an item resets the
 * shared process state to INITIALIZE, then navigates to "page/{id}". The detail screen requests
 * its data, starts timing once per id, and renders the observed bee once it is non-null.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lemon.town.modules.channel.entity.VillageBean
import com.lemon.town.modules.channel.vm.VillageViewModel
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.utils.deImage
import com.lemon.town.utils.doShare
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.ui.compose.AutoLoadMore
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.getScreenWidth
import com.lemon.vine.ui.compose.remoteImage

@Composable
fun VillagesScreen(navController: NavHostController, mViewModel: VillageViewModel, back: () -> Unit) {
    StandardShelf("农村农业信息", back = back) {
        val tabs = mViewModel.tabs
        val state = rememberScrollState()
        // observeAsState turns the LiveData into Compose state, so the list recomposes whenever
        // the view model posts new bees.
        val bees = mViewModel.bees.observeAsState()
        NetworkLoader(
            loadState = mViewModel.process,
            onRefresh = VillageReadyAction(mViewModel),
        ) {
            // AutoLoadMore gets the same scroll state as the Column below, so it reacts to that
            // Column's scroll position when triggering VillageMoreAction.
            AutoLoadMore(state, SwipeDominance, VillageMoreAction(mViewModel))
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(state),
            ) {
                LazyRow(content = VillagesTabsContent(tabs, mViewModel))
                // The bee items are composed only once bees has a value, so nothing renders before
                // the first load posts one.
                if (bees.value != null) VillageBeeItems(bees, navController, mViewModel)
            }
        }
    }
}

@Composable
fun VillageNav(
    back: () -> Unit,
    id: Long = 0,
) {
    val mViewModel = viewModel<VillageViewModel>()
    val navController = rememberNavController()
    // Only a positive id selects "goto": id 5 opens that detail directly, while the default 0
    // opens "list".
    NavHost(navController = navController, startDestination = if (id > 0) "goto" else "list") {
        composable("list") {
            VillagesScreen(navController, mViewModel, back)
        }
        // The keyword segment is parsed as a Long, so "page/42" yields 42, and a missing or
        // non-numeric segment yields 0.
        composable("page/{keyword}") {
            VillageScreen(
                navController,
                mViewModel,
                it.arguments?.getString("keyword")?.toLongOrNull() ?: 0,
            )
        }
        composable("goto") {
            // The caller's back is passed here because "goto" is the start destination, so back
            // leaves the whole nav graph instead of popping to a list. The view model's list load
            // has set the shared process, so it is reset first, as a tapped list item does.
            remember { mViewModel.process = ProcessState.INITIALIZE }
            VillageScreen(navController, mViewModel, id, back)
        }
    }
}

@Composable
internal fun VillageItemScreen(
    navController: NavHostController,
    mViewModel: VillageViewModel,
    bean: VillageBean,
) {
    val modifier =
        Modifier.fillMaxWidth()
            .padding(3.dp)
            .clickable {
                // The reset comes before navigate, so the detail screen's NetworkLoader starts
                // from INITIALIZE rather than the state the list load left behind.
                mViewModel.process = ProcessState.INITIALIZE
                val uri = "page/${bean.id}"
                navController.navigate(uri)
            }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        Image(
            painter = remoteImage(deImage(bean.surface)),
            contentDescription = null,
            modifier =
                Modifier
                    .fillMaxSize()
                    .aspectRatio(1.0F)
                    .background(MaterialTheme.colorScheme.onPrimary),
            contentScale = ContentScale.FillWidth,
        )
        Text(
            text = bean.title,
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = 10.dp, bottom = 10.dp),
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.headlineSmall,
        )
    }
}

@Composable
fun VillageScreen(
    navController: NavHostController,
    mViewModel: VillageViewModel,
    id: Long,
    back: (() -> Unit)? = null,
) {
    val screenWidth = getScreenWidth()
    val fashion = VineApplication.fashion
    val state = mViewModel.bee.observeAsState()
    // initDetail runs on every composition of this screen, whereas startTiming below sits in a
    // LaunchedEffect keyed on id and so runs once per id.
    mViewModel.initDetail(id)
    LaunchedEffect(id) { mViewModel.startTiming(PageRoute.Rural.nature, id) }
    NetworkLoader(
        loadState = mViewModel.process,
        onRefresh = {
            mViewModel.reloadDetail(id)
        },
    ) {
        if (state.value != null) {
            // state.value is read again after the null check, and this read is what the title,
            // share action and content use.
            val bean = state.value!!
            StandardShelf(
                title = bean.title,
                share = doShare(PageRoute.Rural.nature, bean.id, bean.title, bean.surface),
                back = {
                    if (back != null) {
                        back()
                    } else {
                        navController.popBackStack()
                    }
                },
            ) {
                VillageBeeContent(bean, screenWidth.value, fashion)
            }
        } else {
            // This text shows when the loader renders its content but the view model has no bee
            // for this id.
            Text(text = "没有数据")
        }
    }
}
