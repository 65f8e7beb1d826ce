/*
 * Shows a paged list of houses for rent or sale, plus a detail page for one house, inside a small
 * navigation graph. HouseNav builds the graph and creates one HouseViewModel that the list route,
 * the detail route and the direct-open route all share. The list's paging data and the detail's
 * loading state therefore live in the same object. Tapping a row resets the view model's process
 * state, then navigates to the detail route with the house id in the path. The detail screen asks
 * the view model for that id and renders whatever its bee LiveData holds, formatting price and
 * area the same way the list rows do.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems
import com.lemon.town.modules.channel.entity.HouseBean
import com.lemon.town.modules.channel.vm.HouseViewModel
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.ui.compose.PartImage
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.utils.doShare
import com.lemon.town.utils.isNull
import com.lemon.vine.datas.ProcessState
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.getScreenWidth
import java.math.BigDecimal

/**
 * Route names for the graph in HouseNav. detail is used as a prefix followed by "/{keyword}",
 * while index and placeholder take no arguments.
 */
object HouseRoute {
    const val index = "list"
    const val detail = "page"
    const val placeholder = "goto"
}

/**
 * 使用[HouseRoute.placeholder]可以在主列表页直接打开详情页，不必把主列表压栈
 */
@Composable
fun HouseNav(back: () -> Unit, id: Long = 0) {
    // Created outside NavHost, so every destination below receives this same instance rather than
    // one per back-stack entry.
    val mViewModel: HouseViewModel = viewModel()
    val navController = rememberNavController()
    // A positive id starts straight on the placeholder route, so the list is never built beneath
    // it. Zero or a negative id starts on the list.
    NavHost(
        navController = navController,
        startDestination = if (id > 0) HouseRoute.placeholder else HouseRoute.index,
        builder = {
            composable(HouseRoute.index) {
                HousesScreen(navController, mViewModel, back)
            }
            composable("${HouseRoute.detail}/{keyword}") {
                // The path segment is parsed as a Long. A missing or non-numeric segment falls
                // back to 0.
                HouseScreen(navController, mViewModel, it.arguments?.getString("keyword")?.toLongOrNull() ?: 0)
            }
            composable(HouseRoute.placeholder) {
                // Only this route passes back. Leaving a directly opened detail therefore calls
                // the caller's action instead of popping to a list that was never on the stack.
                HouseScreen(navController, mViewModel, id, back)
            }
        }
    )
}

/**
 * 房产ui列表
 */
@Composable
fun HousesScreen(
    /**
     * ui跳转路由
     */
    navController: NavHostController,

    mViewModel: HouseViewModel,

    back: () -> Unit
) {
    StandardShelf(
        title = "房屋出租出售",
        back = back
    ) {
        val houses = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(
            onRefresh = { houses.refresh() }
        ) {
            LazyColumn {
                // Paging can return null for positions not yet loaded, and those rows are simply
                // not drawn.
                items(houses.itemCount) { index ->
                    val item = houses[index]
                    if (item != null) {
                        HouseItemScreen(navController, mViewModel, item)
                    }
                }
            }
        }
    }
}

@Composable
private fun HouseItemScreen(
    /**
     * ui跳转路由
     */
    controller: NavHostController,

    model: HouseViewModel,

    bean: HouseBean
) {
    val typography = MaterialTheme.typography
    val title = bean.title
    val surface = bean.surface
    val nature: String
    // toLong drops any fractional part of the price before it is formatted.
    val rent = bean.price.toLong()
    // nature is assigned exactly once in every branch, so it can stay a val. Code 1 is a sale
    // shown in units of ten thousand yuan; the other codes show a monthly rent. For example, price
    // 1250000 becomes 125.0000 after movePointLeft(4), and stripTrailingZeros with toPlainString
    // prints "125万元". A price of 1234567 prints "123.4567万元".
    val cost = when (bean.nature) {
        3 -> {
            nature = "合租"
            "${rent}元/月"
        }
        2 -> {
            nature = "整租"
            "${rent}元/月"
        }
        1 -> {
            nature = "出售"
            "${BigDecimal(rent).movePointLeft(4).stripTrailingZeros().toPlainString()}万元"
        }
        else -> {
            nature = "其它"
            "${rent}元/月"
        }
    }
    // The area is omitted when isNull() reports it or it is NaN. Otherwise it is parsed from its
    // decimal string, so 85.50 prints as 85.5m² and 90.0 prints as 90m².
    val area = if (bean.area.isNull() || bean.area.isNaN()) "" else {
        "\t|\t${BigDecimal(bean.area.toString()).stripTrailingZeros().toPlainString()}m²"
    }
    val sub = "${bean.village}\t|\t${bean.rooms}$area"
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(12.dp)
            .clickable {
                // Reset before navigating, so the detail's NetworkLoader begins from INITIALIZE
                // rather than from the state left by the previously opened house.
                model.process = ProcessState.INITIALIZE
                controller.navigate("${HouseRoute.detail}/${bean.id}") // 打开二级界面
            },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The image is drawn only for a non-blank surface. Without it, the weight-3 column is the
        // only weighted child and takes the whole row width.
        if (surface.isNotBlank()) {
            PartImage(
                modifier = Modifier
                    .weight(1f)
                    .background(MaterialTheme.colorScheme.surface),
                image = surface,
                ratio = 1f
            )
        }
        Column(
            modifier = Modifier
                .padding(start = 8.dp)
                .weight(3f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = "【$nature】$title",
                modifier = Modifier.padding(bottom = 8.dp),
                style = typography.titleMedium,
            )
            Text(
                text = sub,
                modifier = Modifier.padding(bottom = 8.dp),
                style = typography.bodySmall,
                textAlign = TextAlign.End
            )
            Text(
                text = cost,
                modifier = Modifier.padding(bottom = 8.dp),
                color = MaterialTheme.colorScheme.onErrorContainer,
                fontSize = 18.sp
            )
        }
    }
    WineDivider()
}

/**
 * 房产详情
 */
@Composable
fun HouseScreen(
    navController: NavHostController,
    mViewModel: HouseViewModel,
    /**
     * 查找的房产ID
     */
    id: Long,
    /**
     * 可选的，详情界面的返回动作
     */
    back: (() -> Unit)? = null,
) {
    val screenWidth = getScreenWidth()
    val typography = MaterialTheme.typography
    val mBee = mViewModel.bee.observeAsState()
    // Called on every recomposition with the current id. What gets loaded, and when, is up to the
    // view model.
    mViewModel.initDetail(id)
    NetworkLoader(
        loadState = mViewModel.process,
        onRefresh = { mViewModel.reloadDetail(id) }
    ) {
        if (mBee.value != null) {
            val bean = mBee.value!!
            // Keyed on the current view, so this effect runs when a loaded bean first enters
            // composition. Later recompositions of this branch do not relaunch it.
            LaunchedEffect(LocalView.current) {// 最新的浏览记录
                mViewModel.startTiming(PageRoute.House.nature, id)
            }
            val rent = bean.price.toLong()
            var area = ""
            // Defaults to the rent label. Only the sale branch switches it to the sale-price
            // label.
            var costKey = "租金"
            val share: String
            // Same code-to-label mapping and price formatting as the list rows. share is a val set
            // in each branch and is reused in the page title.
            val cost = when (bean.nature) {
                1 -> {
                    costKey = "售价"
                    share = "出售"
                    "${BigDecimal(rent).movePointLeft(4).stripTrailingZeros().toPlainString()}万元"
                }
                3 -> {
                    share = "合租"
                    "${rent}元/月"
                }
                2 -> {
                    share = "整租"
                    "${rent}元/月"
                }
                else -> {
                    share = "其它"
                    "${rent}元/月"
                }
            }
            // Same rule as the list: area stays an empty string when it is missing or NaN.
            if (!bean.area.isNull() && !bean.area.isNaN()) {
                area = "${BigDecimal(bean.area.toString()).stripTrailingZeros().toPlainString()}m²"
            }
            // The title joins the room description with the deal word. back prefers the caller's
            // callback, which only the placeholder route supplies, and otherwise pops this
            // destination off the graph's stack.
            StandardShelf(
                title = "${bean.rooms}$share",
                share = doShare(PageRoute.House.nature, bean.id, bean.title, bean.surface),
                back = { if (back != null) back() else navController.popBackStack() }
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState()),// 使内容可滑动
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Sized to the full screen width, and ratio 1f keeps the image square.
                    PartImage(
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.surfaceVariant)
                            .width(screenWidth),
                        image = bean.surface,
                        ratio = 1f
                    )
                    Row(
                        modifier = Modifier
                            .padding(8.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // A single text block: the title on the first line, then the price label
                        // and price, village and area separated by tabs and bars.
                        Text(
                            text = "${bean.title}\n$costKey：$cost\t|\t${bean.village}\t|\t$area",
                            modifier = Modifier.padding(horizontal = 24.dp),
                            textAlign = TextAlign.Start,
                            style = typography.headlineSmall,
                        )
                    }
                }
            }
        }
    }
}
