/*
 * Compose screens for a paged store list, a nearby section and a single store's detail page.
 * StoresScreen collects one set of paging items and passes it to both the title bar and the
 * content, so a location, hamlet or category change made in the bar reloads the list that is on
 * screen. StoreScreen gets its view model through a factory built with the store id. It renders
 * the first image, the title and a spec table, and shows a comment dialog driven by flags on the
 * view model. NearbyNav hosts a two-route navigation graph with its own controller.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material.icons.rounded.Place
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems

import com.lemon.town.app.TownConstants
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.common.ui.categoryLauncher
import com.lemon.town.modules.common.ui.hamletLauncher
import com.lemon.town.modules.home.vm.NearbyViewModel
import com.lemon.town.modules.home.vm.StoreViewModel
import com.lemon.town.modules.home.vm.StoreViewModelFactory
import com.lemon.town.modules.home.vm.StoresViewModel
import com.lemon.town.ui.compose.BottomActionBar
import com.lemon.town.ui.compose.CommentDialog
import com.lemon.town.ui.compose.LocationContent
import com.lemon.town.ui.compose.NavActions
import com.lemon.town.ui.compose.StandardShelf
import com.lemon.town.ui.compose.TownIcon
import com.lemon.town.utils.deImage
import com.lemon.town.utils.doShare
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.VineList
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.WineDivider
import com.lemon.vine.ui.compose.WineIcon
import com.lemon.vine.ui.compose.getScreenWidth
import com.lemon.vine.ui.compose.remoteImage
import com.lemon.vine.util.VineGson

/**
 * Paging items exist only once the view model's bees holds a value; until then items is null and
 * every refresh call below is skipped through the safe call.
 */
@Composable
internal fun StoresScreen(
    actions: NavActions
) {
    val mViewModel = viewModel<StoresViewModel>()
    val items = mViewModel.bees.value?.collectAsLazyPagingItems()

    Scaffold(topBar = {
        StoreTitleBar(actions, mViewModel, items)
    }) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .padding(it)
        ) {
            // Pull-to-refresh and retry in the loader both map onto the paging source's refresh.
            NetworkLoader(onRefresh = { items?.refresh() }) {
                // StoresContentBox returns a function-typed value, which is then invoked with the
                // receiver of this content lambda.
                StoresContentBox(items, actions, mViewModel)(this)
            }
        }
    }
}

/**
 * Draws the bar only after the view model has a location. A place-icon tap sets a remembered flag,
 * which triggers one location lookup on the next composition.
 */
@Composable
private fun StoreTitleBar(
    actions: NavActions, mViewModel: StoresViewModel, items: LazyPagingItems<VineList>?
) {
    val original = remember { mutableStateOf(false) }
    if (mViewModel.location != null) {
        val colors = MaterialTheme.colorScheme
        val fashion = VineApplication.fashion
        // Read once into a local, so that every click lambda below works on the same location
        // object that was checked for null.
        val location = mViewModel.location!!
        // A hamlet picked on the launched page goes to changeHamlet, and the list reloads only in
        // its completion callback.
        val launcher = hamletLauncher {
            mViewModel.changeHamlet(it) {
                items?.refresh()
            }
        }
        val launcher2 = categoryLauncher {
            // Reloads only when the category really changes: with 3 current, picking 3 does
            // nothing, while picking 5 stores 5 in nature and refreshes.
            if (mViewModel.nature.intValue != it.id) {
                mViewModel.nature.intValue = it.id
                items?.refresh()
            }
        }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(fashion.title)
                .background(colors.primary)
                .padding(fashion.padding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = { original.value = true }) {
                WineIcon(rememberVectorPainter(Icons.Rounded.Place), tint = colors.onPrimary)
            }
            Row(
                modifier = Modifier.clickable {
                    // Only a positive id opens the commune page; with an id of 0 or below, tapping
                    // the name does nothing.
                    if (location.id > 0) {
                        actions.page(PageRoute.Commune.nature, location.id.toLong(), "", null)
                    }
                },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = location.name, color = colors.onPrimary)
            }
            Row(
                modifier = Modifier
                    .weight(1f)
                    .clickable {
                        // The hamlet page opens with id 0 and gets the launcher, so its result can
                        // flow back into changeHamlet.
                        actions.page(PageRoute.Hamlet.nature, 0, "", launcher)
                    },
                verticalAlignment = Alignment.CenterVertically
            ) {
                TownIcon(1, 14, color = MaterialTheme.colorScheme.onPrimary)
            }
            // The category page opens with 2 and gets launcher2, so the chosen category flows back
            // to the nature check above.
            IconButton(onClick = {
                actions.page(PageRoute.Category.nature, 2, "", launcher2)
            }) {
                WineIcon(rememberVectorPainter(Icons.Rounded.Menu), tint = MaterialTheme.colorScheme.onPrimary)
            }
        }
    }
    // Locate once per tap, then reset the request flag
    if (original.value) {
        // The resolved location goes to initLocation, and the list refreshes after that call
        // reports completion.
        LocationContent { location ->
            mViewModel.initLocation(location) {
                items?.refresh()
            }
        }
        original.value = false
    }
}

/**
 * A list card whose whole column is clickable. A cover image is added only when display is 2 and
 * the surface JSON yields at least one image.
 */
@Composable
fun StoreItemContent(navController: NavHostController, store: VineList) {
    val padding = VineApplication.fashion.padding

    Surface(
        modifier = Modifier
            .padding(end = padding, bottom = padding),
        color = MaterialTheme.colorScheme.onPrimary
    ) {
        Column(
            modifier = Modifier
                .padding(padding)
                .clickable(onClick = StoreItemClick(navController, store))
        ) {

            if (store.display == 2) {
                // Only the first parsed image is drawn; any others are ignored.
                val images = VineGson.jsonImages(store.surface)
                if (images.isNotEmpty()) {
                    val image = images[0]
                    // Width over height, e.g. 800×400 gives 2.0, so the image fills the card width
                    // at half that height.
                    val ratio = (image.width.toFloat() / image.height)
                    Image(
                        painter = remoteImage(deImage(image.image)),
                        contentDescription = null,
                        contentScale = ContentScale.FillWidth,
                        modifier = Modifier
                            .fillMaxSize()
                            .aspectRatio(ratio = ratio)
                    )
                }
            }
            Text(
                text = store.title,
                modifier = Modifier.padding(0.dp, 0.dp, 0.dp, padding / 2),
                textAlign = TextAlign.Left,
                maxLines = 2
            )
        }
    }
}

/**
 * The controller is remembered locally, so this graph's back stack is separate from the app's. The
 * view model is obtained here once and handed to the list route; the page route receives its
 * back-stack entry, which carries the keyword argument.
 */
@Composable
internal fun NearbyNav(back: () -> Unit) {
    val mViewModel = viewModel<NearbyViewModel>()
    val navController = rememberNavController()

    NavHost(
        navController = navController, startDestination = "list"
    ) {
        composable("list") {
            NearbyNavRoute(navController, mViewModel, back)
        }
        composable("page/{keyword}") { entry ->
            StoreNavRoute(navController, entry)
        }
    }
}

@Composable
internal fun NearbyScreen(
    navController: NavHostController, mViewModel: NearbyViewModel, back: () -> Unit
) {
    StandardShelf(title = "休闲游玩", back = back) {
        // Observed as State, and the State itself, not its value, is passed on, so the box can
        // read later updates.
        val item = mViewModel.bee.observeAsState()

        NetworkLoader(loadState = mViewModel.process, onRefresh = NearbyRefreshAction(mViewModel)) {
            // The content box composes only after bee has delivered a non-null value.
            item.value?.also { NearbyScreenBox(item, navController, mViewModel) }
        }
    }
}

/**
 * viewModel returns an existing instance for the current owner if there is one, so the factory and
 * its id matter only when the instance is first created.
 */
@Composable
internal fun StoreScreen(back: () -> Unit, id: Long) {
    val factory = StoreViewModelFactory(id)
    val mViewModel = viewModel<StoreViewModel>(factory = factory)
    val screenWidth = getScreenWidth()
    val fashion = VineApplication.fashion
    val context = LocalContext.current
    val mBee = mViewModel.getBee().observeAsState()
    // Keyed on id, so the block restarts if the screen is recomposed with a different id.
    LaunchedEffect(id, block = StoreTimingBlock(mViewModel, id))

    StandardShelf(title = mViewModel.title.value,
        share = doShare(PageRoute.Store.nature, id, mViewModel.title.value, mViewModel.surface.value),
        back = back, bottom = {
            BottomActionBar(
                mViewModel.favorState.value,
                true,
                mViewModel.likeState.value,
                StoreButtonClick(mViewModel)
            )
        }) {
        NetworkLoader(loadState = mViewModel.process, onRefresh = StoreReloadAction(mViewModel, id)) {
            mBee.value?.also { bean ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                ) {
                    // Images are comma-separated, and only the first non-blank entry is shown,
                    // e.g. ",a.jpg,b.jpg" shows a.jpg; if every entry is blank, no image is drawn.
                    bean.images.split(",").firstOrNull { it.isNotBlank() }?.also { image ->
                        Image(
                            painter = remoteImage(deImage(image)),
                            contentDescription = null,
                            contentScale = ContentScale.FillWidth,
                            modifier = Modifier.width(screenWidth)
                        )
                    }
                    Text(text = bean.title, modifier = Modifier.padding(fashion.padding))
                    SpecScreen(bean.specs)
                }
            }
        }
    }
    // Closing keeps the typed text in comment, so reopening the dialog restores it. A submit
    // clears the text and hides the dialog only in the success callback passed to comment.
    if (mViewModel.commentState) {
        CommentDialog(commentFilled = mViewModel.comment,
            closeComment = {
                mViewModel.comment = it
                mViewModel.commentState = false
            },
            submitComment = {
                mViewModel.comment(PageRoute.Store.nature, id, mViewModel.title.value, it) {
                    mViewModel.comment = ""
                    mViewModel.commentState = false
                }
            })
    }
}

/**
 * Turns a JSON object string into a two-column table. Each key's label comes from SPECS_MAP and is
 * shown beside the raw value at a 1:4 width ratio.
 */
@Composable
private fun SpecScreen(specs: String) {
    val padding = VineApplication.fashion.padding
    // For a blank spec string nothing is drawn, not even the leading divider.
    if (!specs.isBlank()) {
        val specsMap = TownConstants.SPECS_MAP
        val map = VineGson.jsonMap(specs)
        Column(modifier = Modifier.padding(padding)) {
            // One divider above the first row and one after each row, so n entries draw n+1
            // dividers.
            WineDivider()
            for (entry in map) {
                Row(
                    modifier = Modifier.padding(vertical = padding),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = specsMap[entry.key].toString(),
                        modifier = Modifier.weight(1f),
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    Text(text = entry.value, modifier = Modifier.weight(4f))
                }
                WineDivider()
            }
        }
    }
}
