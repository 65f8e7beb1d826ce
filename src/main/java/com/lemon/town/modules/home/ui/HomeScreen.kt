/*
 * Builds the home screen with Jetpack Compose: a scaffold whose top bar is a search bar, and a
 * network loader wrapping one lazy column of banners and channels, a tab row and a paged feed.
 * HomeViewModel holds the shared state. Its LiveData banners, channels and tabs are observed as
 * Compose state, its paging source bees fills the feed, and its nature value marks the selected
 * tab. The column's first visible index decides when a pinned copy of the tab row slides in over
 * the list. The view model's lastRead and currentRead let newer feed items be flagged as new.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.itemsIndexed
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.vm.HomeViewModel
import com.lemon.town.ui.compose.NavActions
import com.lemon.town.ui.compose.SquareMenu
import com.lemon.town.ui.compose.TownIcon
import com.lemon.town.ui.compose.townPainter
import com.lemon.town.utils.openPage
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ButtonLayout
import com.lemon.vine.datas.IndicatorType
import com.lemon.vine.datas.VineImage
import com.lemon.vine.datas.VineMenu
import com.lemon.vine.ui.compose.LightText
import com.lemon.vine.ui.compose.ListItemHub
import com.lemon.vine.ui.compose.MediaCarousel
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.VerticalGrid
import com.lemon.vine.ui.compose.WineButton
import com.lemon.vine.ui.compose.getScreenWidth
import java.time.Instant

/**
 * HomeScreen 是应用的主要内容界面
 *
 * @param actions 界面活动操作
 */
@Composable
fun HomeScreen(actions: NavActions) {

    val fashion = VineApplication.fashion
    val columnState = rememberLazyListState()
    val mViewModel: HomeViewModel = viewModel()

    // derivedStateOf tells readers only when the first visible index changes, not on every
    // scrolled pixel, and remember keeps one derived object across recompositions.
    val derivedState = remember { derivedStateOf { columnState.firstVisibleItemIndex } }
    val banners = mViewModel.banners.observeAsState()
    val channels = mViewModel.channels.observeAsState()
    val tabs = mViewModel.tabs.observeAsState()
    // bees can be null, and then the column holds only the banner and channel item and the pinned
    // tab row stays hidden.
    val bees = mViewModel.bees?.collectAsLazyPagingItems()
    Scaffold(topBar = { HomeTitleBar() }) { padding ->
        Box(modifier = Modifier
            .padding(padding)
            .fillMaxSize()) {
            NetworkLoader(loadState = mViewModel.process,
                onRefresh = HomeReadyClick(mViewModel),
            ) {
                Box(modifier = Modifier.fillMaxSize()) {
                    LazyColumn(state = columnState, modifier = Modifier.fillMaxSize()) {
                        // The helper's result is called with the current item scope, so its
                        // content is emitted inside this list item.
                        item { BannersAndChannelsItem(banners, actions, 0, channels, fashion)(this) }
                        if (bees != null) {
                            // The inline tab row is item 1, just after the banner item, so
                            // derivedState.value > 0 means the banner item has scrolled off the
                            // top and the pinned copy takes over.
                            item { CategoriesItem(tabs, derivedState, fashion, mViewModel, bees)(this) }
                            itemsIndexed(bees) { index, item ->
                                item?.let {
                                    // Only the item at index 0 reports its id. Keying
                                    // LaunchedEffect on that id runs updateReadID again only when
                                    // a different item becomes first, for example after a refresh.
                                    if (index == 0) LaunchedEffect(it.id) { mViewModel.updateReadID(it.id) }
                                    // An item counts as new when its id is above the stored mark:
                                    // with lastRead 100, id 105 is new and id 90 is not. getOrPut
                                    // adds a state only the first time an id is seen, so an
                                    // existing entry is left as it is.
                                    val isNew = it.id > mViewModel.lastRead.longValue
                                    if (isNew) mViewModel.currentRead.getOrPut(it.id) { mutableStateOf(true) }
                                    // The current time in epoch seconds is read again on each
                                    // composition of the item and passed to ListItemHub.
                                    ListItemHub(it, 2, true, false, Instant.now().epochSecond,
                                        deImage = ItemImageMapper,
                                        onClick = ItemClickAction(it, actions, isNew, mViewModel))
                                }
                            }
                        }
                    }

                    // 列表滚动后在顶部固定显示栏目
                    AnimatedVisibility(
                        visible = bees != null && tabs.value != null && derivedState.value > 0,
                        enter = slideInVertically(initialOffsetY = { -it }) + fadeIn(),
                        exit = slideOutVertically(targetOffsetY = { -it }) + fadeOut(),
                    ) {
                        // current comes from nature.intValue, the same value the inline row is
                        // given, so both rows mark the same tab. fixed = true selects the pinned
                        // colour scheme.
                        CategoryContent(
                            tabs = tabs.value!!,
                            current = mViewModel.nature.intValue,
                            fixed = true,
                            click = TabSelectedRefresh(mViewModel, bees))
                    }
                }

            }

        }
    }
}

/**
 * 首页顶部搜索栏
 */
@Composable
fun HomeTitleBar() {
    val fashion = VineApplication.fashion
    val colorScheme = MaterialTheme.colorScheme
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(fashion.title)
            .background(colorScheme.primary)
            .clickable { openPage(page = PageRoute.Search.nature) },
        contentAlignment = Alignment.CenterStart
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ){
            Row(
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
                modifier = Modifier
                    .weight(1f)
                    .padding(start = 16.dp, top = 8.dp, bottom = 8.dp, end = 0.dp)
                    .clip(RoundedCornerShape(20))
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                TownIcon(1, 18, color = colorScheme.onSurface)
                LightText(text = "搜索您想要了解的内容")
            }
            WineButton(
                icon = townPainter(1, 1),
                layout = ButtonLayout.Icon,
                onClick = { openPage(page = PageRoute.Post.nature, key = PageRoute.Blog.nature.toLong(), needLogin = true) }
            )

        }

    }

}

/**
 * 首页轮播
 */
@Composable
fun BannerContent(
    actions: NavActions,
    banners: List<VineImage>
) {
    // An empty banner list draws nothing, so no carousel space is taken.
    if(banners.isNotEmpty()) {
        MediaCarousel(
            medias = banners,
            width = getScreenWidth(),
            ratio = 1.8f,
            indicatorType = IndicatorType.Banner,
            onClick = {},
            web = actions.web)
    }
}

/**
 * 频道内容
 */
@Composable
fun ChannelContent(channels: List<VineMenu>) {
    VerticalGrid(columns = 5) {
        // Channels are added in list order, so the grid keeps the order the view model supplies.
        channels.forEach {
            SquareMenu(menu = it, color = MaterialTheme.colorScheme.onPrimary, click = ChannelOpenClick(it))
        }
    }
}

/**
 * 栏目内容
 */
@Composable
fun CategoryContent(
    tabs: List<VineMenu>,
    current: Int,
    fixed: Boolean,
    click: (Int)-> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    val fashion = VineApplication.fashion
    // The colours swap with fixed: the pinned row draws onPrimary text on primary, and the inline
    // row draws primary text on onPrimary.
    val background = if (fixed) colorScheme.primary
    else colorScheme.onPrimary
    val contentColor = if (fixed) colorScheme.onPrimary
    else colorScheme.primary

    LazyRow(modifier = Modifier
        .fillMaxWidth()
        .height(fashion.title)
        .background(background),
        verticalAlignment = Alignment.CenterVertically) {
        items(items = tabs) {
            // The tab's id is compared with current, not its position, and click sends the id back
            // too, so current must hold a tab id.
            val selected = it.id == current
            Text(
                text = it.title,
                color = contentColor,
                style = if (selected) MaterialTheme.typography.titleMedium
                else MaterialTheme.typography.bodyMedium,
                modifier = Modifier
                    .clickable { click(it.id) }
                    .padding(horizontal = 12.dp)
            )
        }
        item { }
    }
}
