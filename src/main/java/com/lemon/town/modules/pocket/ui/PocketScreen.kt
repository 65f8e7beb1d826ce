/*
 * Builds the bookkeeping module's Compose UI: a nav host whose routes share one PocketViewModel,
 * and a home screen with a monthly income and spending card, two action buttons and a scrollable
 * bill list grouped by day. Data comes from the view model. The `bee` LiveData feeds the header,
 * `mTallies` and `days` feed the list, and `process` drives NetworkLoader, whose refresh calls
 * `ready()`. When the scroll nears the end, AutoLoadMore runs the paging action. The header
 * buttons navigate only through doLogin, and openProjectScreen picks a route from the stored
 * user's real name and the view model's default-project check.
 */
package com.lemon.town.modules.pocket.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.lemon.town.modules.pocket.entity.PocketBean
import com.lemon.town.modules.pocket.vm.PocketViewModel
import com.lemon.town.provider.room.RoomProvider
import com.lemon.town.provider.room.Tally
import com.lemon.town.ui.compose.townPainter
import com.lemon.town.utils.doLogin
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.ui.VineColor
import com.lemon.vine.ui.compose.AutoLoadMore
import com.lemon.vine.ui.compose.ColorfulIcon
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.util.toast
import java.text.DecimalFormat

/**
 * Fixed height of the rounded header card, which PocketHeader's content Column fills.
 */
private val HeaderHeight = 160.dp

/**
 * Hosts the module's routes, starting at "home". The view model is resolved once from the current
 * ViewModelStoreOwner and handed to each destination that takes one, so home, tally and change all
 * see the same state. It throws if no owner is provided.
 */
@Composable
fun PocketNav(back: () -> Unit) {
    val controller = rememberNavController()
    // Resolving the view model here, outside NavHost, scopes it to the outer owner rather than to
    // each back stack entry.
    val model = (LocalViewModelStoreOwner.current ?: error("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")).let {
        viewModel<PocketViewModel>(it)
    }
    NavHost(
        navController = controller,
        startDestination = "home"
    ) {
        composable("home") {
            PocketNavPocketScreenDestination(controller, model, back)(it)
        }
        composable("tally") {
            PocketNavTallyScreenDestination(controller, model)(it)
        }
        composable("workday") {
            PocketNavWorkdayDestination(controller)(it)
        }
        // The keyword segment is filled in by callers; openProjectScreen navigates to "project/-1"
        // when the default-project check returns false.
        composable("project/{keyword}") {
            PocketNavProjectDestination(controller)(it)
        }

        composable("change") {
            PocketNavProfileDestination(controller, model)(it)
        }
    }
}

/**
 * Draws nothing inside the loader until `bee` has a value. The header stays fixed while only the
 * bill column below it scrolls, and that column's scroll state also drives paging.
 */
@Composable
internal fun PocketScreen(controller: NavHostController, model: PocketViewModel, back: () -> Unit) {
    val bee by model.bee.observeAsState()
    val scrollState = rememberScrollState()
    NetworkLoader(loadState = model.process, onRefresh = { model.ready() }) {
        // The value is copied to a local because a delegated property cannot be smart-cast after
        // the null check.
        val pool = bee
        if (pool != null) {
            Column(Modifier.fillMaxSize()) {
                PocketHeader(controller,model, pool, back)

                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(10.dp)
                        .verticalScroll(scrollState)
                ) {
                    BillListContent(model)
                }
                // AutoLoadMore gets the scroll state, a threshold check whose two values are
                // truncated to Int before PocketScreenThresholdCheck sees them, and the paging
                // action built from the model.
                AutoLoadMore(scrollState, { o, m -> PocketScreenThresholdCheck(o.toInt(), m.toInt()) }, PocketScreenPageTallyAction(model))
            }
        }
    }
}

/**
 * Emits two siblings into the caller's Column: the rounded primary-colored card, then a spaced row
 * with two equally weighted buttons.
 */
@Composable
private fun PocketHeader(controller: NavHostController,model: PocketViewModel, bean: PocketBean, back: () -> (Unit)) {

    //整个卡片
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(HeaderHeight)
            .clip(RoundedCornerShape(0.dp, 0.dp, 20.dp, 20.dp))
            .background(MaterialTheme.colorScheme.primary)
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp, vertical = 8.dp)
        ) {
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                WineButton(
                    "",
                    icon = townPainter(1, 2),
                    layout = ButtonLayout.Circle,
                    onClick = back)
                Spacer(modifier = Modifier.width(16.dp))
                Text(text = "本月收入", color = VineColor.Costar)
            }

            Text(
                modifier = Modifier.padding(vertical = 10.dp),
                text = "￥${DecimalFormat("#,###,##0.00").format(bean.income)}元",
                color = MaterialTheme.colorScheme.onPrimary,
                style = MaterialTheme.typography.headlineMedium
            )
            Text(
                text = "本月支出：${DecimalFormat("#,###,##0.00").format(bean.spend)}元",
                color = VineColor.Costar
            )
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 0.dp, top = 8.dp, end = 16.dp, bottom = 0.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {

        }
    }

    Spacer(modifier = Modifier.height(VineApplication.fashion.padding))
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            // Each button's navigation runs inside doLogin, and the lambda it builds is invoked
            // with 0L.
            WineButton("记帐") { doLogin { PocketHeaderTallyNavigation(controller)(0L) } }
        }
        Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.Center) {
            WineButton(
                "记工",
            ) {
                doLogin { PocketHeaderProjectNavigation(controller, model)(0L) }
            }
        }
    }
}

/**
 * Requires RoomProvider.userInfo to be set, since `!!` throws otherwise. With a blank real name,
 * it shows a toast and opens the "change" route. Otherwise defaultProject reports asynchronously:
 * true goes to "workday" and false to "project/-1".
 */
internal fun openProjectScreen(navController: NavHostController, mViewModel: PocketViewModel) {
    val it = RoomProvider.userInfo!!
    if (it.realName.isBlank()){
        toast("该功能需要提供您的姓名，请填写您的真实姓名！")
        navController.navigate("change")
    }else{
        mViewModel.defaultProject { k ->
            if (k){
                navController.navigate("workday")
            }else{
                navController.navigate("project/-1")
            }
        }
    }
}

@Composable
private fun BillListContent(model: PocketViewModel) {
    val txColor = MaterialTheme.colorScheme.onSurface

    val days = model.days
    val textStyle = TextStyle(txColor)

    // Sorting a copy leaves the view model's own list order untouched.
    val mList = model.mTallies.value.toMutableList()
    // Newest days first; within a day, newest entries first
    val comparator = compareByDescending<Tally> { it.happened }.thenByDescending { it.key }
    mList.sortWith(comparator)
    // Holds the day of the previous entry. Because the sort keeps each day's entries together, a
    // change in `happened` marks the start of a new group.
    var nowCycle = -0L

    mList.forEach { item ->
        if (item.happened != nowCycle) {
            // `days` must hold a summary for every `happened` value in the list, or this `!!`
            // throws during composition.
            val day = days[item.happened]!!
            Row(verticalAlignment = Alignment.Top) {
                Text(
                    text = day.caption,
                    modifier = Modifier.weight(1f),
                    style = textStyle
                )
                Text(text = "收：${DecimalFormat("#,###,##0.00").format(day.income)} 支：${DecimalFormat("#,###,##0.00").format(day.spend)}",
                    style = textStyle)
            }
            nowCycle = item.happened
        } else {
            Row(modifier = Modifier.padding(start = 60.dp)) {
                WineDivider()
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val painter =
                townPainter(item.painter ?: 5, item.icon)
            ColorfulIcon(painter = painter)
            Column(modifier = Modifier.fillMaxWidth()) {
                Row(verticalAlignment = Alignment.Top) {
                    Column(modifier = Modifier.weight(1f)) {
                        Text(
                            text = item.caption ?: "123", color = MaterialTheme.colorScheme.onBackground
                        )
                        if (item.remark.isNotBlank()) {
                            Text(text = item.remark, style = textStyle)
                        }
                    }
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ){
                        Text(
                            text = "￥${DecimalFormat("#,###,##0.00").format(item.money)}",
                            color = if (item.nature == 6) VineColor.Positive else VineColor.Negative,
                            style = MaterialTheme.typography.titleLarge
                        )
                        // The budget appears only when money is non-negative and below it. For
                        // example, money 80 with budget 100 adds "(￥100.00)", while money 120 adds
                        // nothing.
                        if (item.money >= 0f && item.money < item.budget){
                            Text(text = "(￥${DecimalFormat("#,###,##0.00").format(item.budget)})",
                                style = textStyle)
                        }
                    }
                }
            }
        }
    }

}
