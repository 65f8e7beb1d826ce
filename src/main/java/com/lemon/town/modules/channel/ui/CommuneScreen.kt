/*
 * Shows a commune page. CommuneNav gets a CommunesViewModel built from initSpace. When there is no
 * commune it offers a picker, and otherwise it hands the loaded bee to CommuneContent.
 * CommuneContent lays a floating board over a LazyColumn. The board's vertical offset is derived
 * from the list's scroll position, so it rides the header image and leaves the screen once the
 * list passes its second item. The board's tabs write the view model's position, and the join
 * dialog in CommuneNav reads openJoin and teams from that same model. summary adds the 简介 tab's
 * single item to a lazy list.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import com.lemon.town.modules.channel.entity.CommuneBean
import com.lemon.town.modules.channel.vm.CommunesViewModel
import com.lemon.town.modules.channel.vm.CommunesViewModelFactory
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.common.ui.hamletLauncher
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.utils.openPage
import com.lemon.vine.base.VineApplication
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.getScreenWidth

/**
 * Tabs of the commune page, by CommunesViewModel.position.
 */
private val CommuneTabs = listOf("动态", "周边", "简介")

/**
 * 圈子: the commune initSpace, or with 0 the user's first commune or the last one opened.
 */
@Composable
fun CommuneNav(backCall: () -> Unit, initSpace: Int) {
    // viewModel returns the model the calling owner already holds, so the factory, and with it
    // initSpace, is used only on first creation. A later initSpace does not rebuild the model.
    val mViewModel = viewModel<CommunesViewModel>(factory = CommunesViewModelFactory(initSpace))
    // observeAsState yields null until the LiveData holds a value. Until then the title falls back
    // to 圈子 and the null check below takes the empty branch.
    val bee = mViewModel.bee.observeAsState().value
    // Whatever the launcher hands back is opened by its id. The 选择小区 button in the empty state
    // starts this same launcher.
    val launcher = hamletLauncher { mViewModel.openCommune(it.id) }
    StandardShelf(title = bee?.name ?: "圈子", back = backCall) {
        NetworkLoader(loadState = mViewModel.process) {
            if (mViewModel.noCommune || bee == null) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(text = "还没有圈子")
                    TextButton(onClick = { openPage(page = PageRoute.Hamlet.nature, launcher = launcher) }) { Text(text = "选择小区") }
                }
            } else {
                // The commune shown is the one opened next time without an id.
                LaunchedEffect(bee.id) { mViewModel.writeCommune(bee.id) }
                CommuneContent(mViewModel, bee)
            }
        }
    }
    // The dialog sits outside StandardShelf so it draws over the page, and it needs a loaded bee
    // for its title. join is true when teams has no key for this commune, so the same dialog asks
    // either to join or to leave.
    if (mViewModel.openJoin && bee != null) {
        val join = !mViewModel.teams.containsKey(bee.id)
        AlertDialog(
            onDismissRequest = { mViewModel.openJoin = false },
            title = { Text(text = bee.name) },
            text = { Text(text = if (join) "加入这个圈子？" else "退出这个圈子？") },
            confirmButton = {
                TextButton(onClick = { mViewModel.remoteJoinCommune { } }) { Text(text = "确定") }
            },
            dismissButton = {
                TextButton(onClick = { mViewModel.openJoin = false }) { Text(text = "取消") }
            }
        )
    }
}

/**
 * The list (header image, then the rows of the chosen tab) under a board that sits across the
 * lower edge of the header image and scrolls with it.
 */
@Composable
private fun CommuneContent(mViewModel: CommunesViewModel, bee: CommuneBean) {
    val fashion = VineApplication.fashion
    val density = LocalDensity.current
    val colors = MaterialTheme.colorScheme
    // bees goes through a safe call and may stay null. Both paging flows are collected here and
    // passed on to the list content as they are.
    val bees = mViewModel.bees?.collectAsLazyPagingItems()
    val hornets = mViewModel.hornets.value?.collectAsLazyPagingItems()
    // The board height in dp, and boardPixels is the same height in pixels for the offset maths.
    val boardHeight = 120f
    val ratioState = remember { mutableFloatStateOf(1f) }
    val listState = rememberLazyListState()
    // The header image is half as tall as the screen is wide (aspect ratio 2).
    val imageHeight = with(density) { (getScreenWidth() / 2).roundToPx() }
    val boardPixels = with(density) { boardHeight.dp.roundToPx() }
    // Worked example at density 3 on a 360dp-wide screen: imageHeight is 540px and boardPixels is
    // 360px. At index 0 with no scroll the top is 540 - 180 = 360px, so the board straddles the
    // image's lower edge. After 100px of scroll it is 260px. Index 1 continues upward from -180px,
    // which lines up when the first item is imageHeight tall. From index 2 on, -720px puts the
    // whole board above the screen.
    val boardTop = remember(imageHeight, boardPixels) {
        derivedStateOf {
            when (listState.firstVisibleItemIndex) {
                0 -> imageHeight - boardPixels / 2 - listState.firstVisibleItemScrollOffset
                1 -> -boardPixels / 2 - listState.firstVisibleItemScrollOffset
                else -> -boardPixels * 2
            }
        }
    }
    // The board Column follows the LazyColumn inside the Box, so it is drawn on top of the list.
    // The offset lambda reads boardTop while placing, so scrolling moves the board without
    // recomposing its content.
    Box(modifier = Modifier.fillMaxSize()) {
        LazyColumn(
            state = listState,
            modifier = Modifier.fillMaxSize(),
            content = CommuneNavColumnContent(mViewModel, bees, hornets, bee, boardHeight, ratioState, fashion)
        )
        Column(
            modifier = Modifier
                .offset { IntOffset(0, boardTop.value) }
                .padding(horizontal = fashion.padding * 2)
                .fillMaxWidth()
                .height(boardHeight.dp)
                .background(colors.surface, RoundedCornerShape(fashion.padding))
                .padding(fashion.padding),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = bee.name,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.weight(1f)
                )
                // The label follows the same teams check as the dialog: 退出 for a commune already
                // in teams, 加入 otherwise.
                TextButton(onClick = CommuneJoinLoginAction(mViewModel)) {
                    Text(text = if (mViewModel.teams.containsKey(bee.id)) "退出" else "加入")
                }
            }
            // A null address leaves only the counts.
            Text(
                text = "成员 ${bee.ships}  帖子 ${bee.posts}  ${bee.address ?: ""}",
                style = MaterialTheme.typography.bodySmall
            )
            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceAround) {
                // The tab whose index equals the view model's position is drawn in the primary
                // colour, and a tap sets that index through CommuneSetPositionAction.
                CommuneTabs.forEachIndexed { index, title ->
                    Text(
                        text = title,
                        color = if (mViewModel.position == index) colors.primary else colors.onSurface,
                        modifier = Modifier
                            .clickable(onClick = CommuneSetPositionAction(mViewModel, index))
                            .padding(fashion.padding)
                    )
                }
            }
        }
    }
}

/**
 * 简介 tab: the commune's description, address, population and families.
 */
internal fun LazyListScope.summary(bee: CommuneBean) {
    // The whole summary is one lazy item, and a null content or address shows as empty text.
    item {
        val padding = VineApplication.fashion.padding
        Column(modifier = Modifier.padding(padding * 2)) {
            Text(text = bee.content ?: "", style = MaterialTheme.typography.bodyMedium)
            Text(
                text = "地址 ${bee.address ?: ""}",
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = padding)
            )
            Text(
                text = "人口 ${bee.population}  户数 ${bee.families}",
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.padding(top = padding)
            )
        }
    }
}
