/*
 * Store screens in Compose: StoreNav hosts a small navigation graph whose routes share one
 * StoreViewModel, choosing between a paged store list and one store's detail page. StoresScreen
 * feeds the view model's paged list into NetworkLoader. StoreScreen observes the view model's bee
 * LiveData and, once a StoreBean is present, lays out a header image above a white card. The card
 * is built from the helper composables further down, which format the bean's comma-separated specs
 * and phones, its JSON opening hours and images, its coordinates and its situation text.
 */
package com.lemon.town.modules.channel.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.Typography
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Place
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.collectAsLazyPagingItems

import com.lemon.town.R
import com.lemon.town.modules.channel.vm.StoreViewModel
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.entity.StoreBean
import com.lemon.town.utils.deImage
import com.lemon.town.utils.doShare
import com.lemon.vine.ui.compose.ImageScale
import com.lemon.vine.ui.compose.LoomMember
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.Shape
import com.lemon.vine.ui.compose.VerticalGrid
import com.lemon.vine.util.VineGson
import com.lemon.town.ui.compose.StandardShelf

@Composable
fun StoreNav(back: () -> Unit, id: Long = 0) {
    // Obtained outside the NavHost, so the list and both detail routes all receive this same
    // instance.
    val mViewModel: StoreViewModel = viewModel()
    val navController = rememberNavController()
    // A positive id opens that store's detail first. For example, StoreNav(back, 42) starts at
    // "goto" with id 42, while the default 0 starts at the list.
    NavHost(navController = navController, startDestination = if (id > 0) "goto" else "list") {
        composable(route = "list") {
            StoresScreen(navController, mViewModel, back)
        }
        composable(route = "page/{keyword}") {
            // The keyword argument must be present and numeric, because !! and toLong() throw
            // otherwise.
            val keyword = it.arguments?.getString("keyword")
            StoreScreen(navController, mViewModel, id = keyword!!.toLong())
        }
        composable(route = "goto") {
            // Only this route passes back, so leaving the detail page calls the caller's back
            // instead of navigateUp.
            StoreScreen(navController, mViewModel, id = id, back)
        }
    }
}

@Composable
fun StoresScreen(navController: NavHostController, mViewModel: StoreViewModel, back: () -> Unit) {
    StandardShelf(
        title = "附近周边",
        back = back
    ) {
        // Turns the view model's paging flow into items that NetworkLoader's refresh action and
        // content both receive.
        val items = mViewModel.list.collectAsLazyPagingItems()
        NetworkLoader(onRefresh = StoresScreenRefreshAction(items), content = StoresBoxContent(items, mViewModel, navController))
    }
}

@Composable
fun StoreScreen(
    navController: NavHostController,
    mViewModel: StoreViewModel,
    id: Long,
    back: (() -> Unit)? = null
) {
    val screenWidth = com.lemon.vine.ui.compose.screenWidth
    val typography = MaterialTheme.typography

    // This stays null until the view model posts a bean, and nothing is drawn inside the loader
    // until then.
    val mBee = mViewModel.bee.observeAsState()
    // Runs during composition, so it is called again on every recomposition of this screen, not
    // only once.
    mViewModel.initDetail(id)
    // The loader's state comes from the view model's process, and refresh reloads the detail for
    // the same id.
    NetworkLoader(loadState = mViewModel.process, onRefresh = { mViewModel.reloadDetail(id) }) {
        mBee.value?.let { bean ->
            val view = LocalView.current
            // Keyed on the current view, so this effect calls initDetail once after a bean first
            // appears, rather than on every recomposition.
            LaunchedEffect(view) {
                mViewModel.initDetail(id)
            }

            StandardShelf(
                title = "附近周边",
                share = doShare(PageRoute.Store.nature, bean.id, bean.title, bean.surface),
                back = {
                    back?.invoke() ?: navController.navigateUp()
                }
            ) {
                Box(modifier = Modifier
                    .fillMaxHeight()
                    .width(screenWidth)
                    .padding(horizontal = 15.dp)) {

                    // The image box starts 5dp down and is 200dp tall, so it ends at 205dp. That
                    // is why the card column below is padded exactly 205dp from the top.
                    Box(
                        modifier = Modifier
                            .padding(top = 5.dp)
                            .height(200.dp)
                            .clip(Shape.paper)
                            .align(Alignment.TopCenter)
                    ) {
                        LoomMember(
                            bean.surface, modifier =
                            Modifier.matchParentSize(),
                            ImageScale(ContentScale.Crop, 200.dp), defaultImg = R.drawable.store_empty
                        )
                    }

                    Column(modifier = Modifier
                        .padding(top = 205.dp)
                        .fillMaxHeight()
                        .fillMaxWidth()
                        .background(Color.White, Shape.paper)
                        .padding(15.dp)) {
                        //店名
                        Text(
                            text = bean.title, style = typography.h6
                        )

                        //标签
                        tagsList(bean.specs, typography)

                        //地址 距离 分类 营业时间
                        Column(
                            modifier = Modifier
                                .padding(top = 10.dp)
                                .fillMaxWidth()
                        ) {
                            // The address and guide rows are dropped when empty. The main
                            // label row below is always shown.
                            if (bean.address.isNotEmpty()) {
                                Row(verticalAlignment = Alignment.CenterVertically) {
                                    addressContent(bean)
                                }
                            }
                            if (bean.guide.isNotEmpty())
                                contactText(bean.guide, 5)
                            // A (0, 0) position counts as having no location. Any other pair shows
                            // a line such as "坐标：120.5,30.2".
                            if (bean.longitude != 0f || bean.latitude != 0f)
                                contactText(storeDistanceText(bean.longitude, bean.latitude), 5)
                            contactText(storeMainLabelText(bean.title, bean.opening), 5)
                        }

                        //MARQUEE
                        marqueeContent(bean)

                        //图集
                        atlasRow(bean, typography)

                        //店员们
                        memberGrid(bean, typography)
                    }
                }
            }
        }
    }
}

/** The store's specs, split at commas, as a row of tags. */
@Composable
internal fun tagsList(tags: String, typography: Typography) {
    Row(modifier = Modifier.padding(top = 5.dp)) {
        // The split keeps empty pieces, so "a,,b" gives "a", "", "b", and the filter leaves "a"
        // and "b". An empty string shows no tags, and pieces are not trimmed.
        tags.split(",").filter { it.isNotBlank() }.forEach {
            Text(
                text = it, style = typography.caption, modifier = Modifier
                    .padding(end = 5.dp)
                    .background(MaterialTheme.colors.primary.copy(alpha = 0.1f), Shape.paper)
                    .padding(horizontal = 5.dp)
            )
        }
    }
}

@Composable
internal fun addressContent(bean: StoreBean) {
    // The null content description marks the icon as decorative next to the address text.
    Icon(Icons.Rounded.Place, null, Modifier.size(14.dp), tint = Color.Gray)
    Text(text = bean.address, style = MaterialTheme.typography.body2)
}

@Composable
internal fun contactText(text: String, top: Int) {
    // top is a count of dp used as the text's top padding.
    Text(text = text, modifier = Modifier.padding(top = top.dp), color = Color.Gray, style = MaterialTheme.typography.body2)
}

/** The bean holds no distance, only the store's coordinates. */
internal fun storeDistanceText(longitude: Float, latitude: Float) = "坐标：$longitude,$latitude"

/** The label and the opening hours, given as rows of [kind, open, close]. */
internal fun storeMainLabelText(label: String, opening: String): String {
    // Each row drops its first element and joins the rest with "-". For example,
    // [["day","9:00","18:00"],["eve","20:00","23:00"]] becomes "9:00-18:00 20:00-23:00". When the
    // parse returns null, the raw opening string is shown instead.
    val hours = VineGson.listFromJson(opening, Array<String>::class.java)
        ?.joinToString(" ") { it.drop(1).joinToString("-") } ?: opening
    // Blank parts are dropped, so ("Shop", "") gives "Shop" and ("Shop", "9:00-18:00") gives "Shop
    // · 9:00-18:00".
    return listOf(label, hours).filter { it.isNotBlank() }.joinToString(" · ")
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun marqueeContent(bean: StoreBean) {
    // Limited to one line so that basicMarquee scrolls any overflowing text sideways. A blank
    // situation draws nothing, and basicMarquee needs the experimental opt-in above.
    if (bean.situation.isNotBlank()) Text(
        text = bean.situation, maxLines = 1, style = MaterialTheme.typography.body2,
        modifier = Modifier.padding(top = 10.dp).basicMarquee()
    )
}

@Composable
internal fun atlasRow(bean: StoreBean, typography: Typography) {
    // The heading and row appear only when the parsed list has entries. Each entry's image goes
    // through deImage before loading.
    val images = VineGson.jsonImages(bean.images)
    if (images.isNotEmpty()) {
        Text(text = "图集", style = typography.subtitle1, modifier = Modifier.padding(top = 10.dp))
        // The horizontal scroll lets any number of 100dp thumbnails extend past the card's width.
        Row(modifier = Modifier.horizontalScroll(rememberScrollState())) {
            images.forEach {
                LoomMember(
                    deImage(it.image), Modifier.padding(top = 5.dp, end = 5.dp).width(100.dp).clip(Shape.paper),
                    ImageScale(ContentScale.Crop, 100.dp), defaultImg = R.mipmap.defaultimg
                )
            }
        }
    }
}

/** The store's hotlines, split at commas, three to a row. */
@Composable
internal fun memberGrid(bean: StoreBean, typography: Typography) {
    // The phones are split and filtered the same way as the tags. An empty phone field omits both
    // the heading and the grid.
    val phones = bean.phone.split(",").filter { it.isNotBlank() }
    if (phones.isNotEmpty()) {
        Text(text = "门店热线", style = typography.subtitle1, modifier = Modifier.padding(top = 10.dp))
        VerticalGrid(columns = 3) {
            // Each number uses the same gray body2 style and 5dp top padding as the contact lines
            // above.
            phones.forEach { contactText(it, 5) }
        }
    }
}
