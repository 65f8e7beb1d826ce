/*
 * Builds the home info screens with Jetpack Compose. InfoListScreen shows one pager page per tab
 * of InfoViewModel and a scrollable tab row; each page is filled by PagerContent from a paging
 * flow. Tapping an article passes its id to NavActions.openInfo, and InfoScreen then shows that
 * article from a BlogViewModel built for the id. PageLayout picks how the article body is drawn.
 * It either embeds the original content in a browser or lays out header, title, body and footer
 * items in a lazy list.
 */
package com.lemon.town.modules.home.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.LocalContentColor
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.paging.compose.items

import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.lemon.town.R
import com.lemon.town.modules.common.entity.PageRoute
import com.lemon.town.modules.home.entity.BlogBean
import com.lemon.town.modules.home.vm.BlogViewModel
import com.lemon.town.modules.home.vm.BlogViewModelFactory
import com.lemon.town.modules.home.vm.InfoViewModel
import com.lemon.town.ui.compose.BrowserContent
import com.lemon.town.ui.compose.CommentDialog
import com.lemon.town.ui.compose.NavActions
import com.lemon.town.ui.compose.pageBody
import com.lemon.town.utils.doShare
import com.lemon.vine.base.VineApplication
import com.lemon.town.ui.compose.BottomActionBar
import com.lemon.vine.ui.compose.CircularProgress
import com.lemon.vine.ui.compose.Filter
import com.lemon.vine.ui.compose.NetworkLoader
import com.lemon.vine.ui.compose.PageBrief
import com.lemon.vine.ui.compose.PageTip
import com.lemon.town.ui.compose.StandardShelf

import kotlinx.coroutines.launch

@Composable
@OptIn(ExperimentalPagerApi::class)
fun InfoListScreen(actions: NavActions) {
    // The view model is scoped to the current ViewModelStoreOwner, so every pager page reuses this
    // same instance and its tabs and paging flows.
    val model = viewModel<InfoViewModel>()
    // One global height is used for the top spacer, the tab row and the Filter sizes, so they stay
    // in step.
    val titleHeight = VineApplication.fashion.title
    // Click handlers are not suspend functions, so the page scroll is launched in this
    // composition-bound scope; it is cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()
    val pagerState = rememberPagerState()
    val tabs = model.tabs

    Scaffold(content = {
        if (tabs.isNotEmpty()) {
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(it)) {
                // Reserves titleHeight at the top, the same height as the tab row declared below,
                // so pager content starts under the row.
                Spacer(modifier = Modifier.height(titleHeight))
                HorizontalPager(count = tabs.size, state = pagerState) { pageIndex ->
                    PagerContent(pageIndex, model, actions)
                }
            }
            // This row is declared after the column, so it is drawn over the reserved strip at the
            // top.
            LazyRow(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(titleHeight)
                    .background(MaterialTheme.colors.primary),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // selected reads pagerState.currentPage, so the highlight follows swipes as well
                // as taps.
                itemsIndexed(tabs) { index, tab ->
                    val selected = pagerState.currentPage == index
                    // Filter is given half and a quarter of the title height; with a 48.dp title
                    // that is 24.dp and 12.dp. index > 0 is false only for the first tab.
                    Filter(
                        VineApplication.fashion.title / 2, tab.name,
                        selected, index > 0,
                        VineApplication.fashion.title / 4
                    ) {
                        scope.launch { pagerState.animateScrollToPage(index) }
                    }
                }
            }
        }
    })
}

@Composable
@OptIn(ExperimentalFoundationApi::class)
internal fun PagerContent(pageIndex: Int, model: InfoViewModel, actions: NavActions) {
    // The !! needs bees to hold a flow for every page index; a missing key throws here. The flow
    // is collected again each time the page enters composition.
    val items = model.bees[pageIndex]!!
        .collectAsLazyPagingItems()
    // NetworkLoader gets the paging load state and a retry that calls refresh on the paging items.
    NetworkLoader(
        loadState = items.loadState,
        retry = { items.refresh() }
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight()
        ) {
            items(items) {
                // Paging can return null placeholders for items not yet loaded; these emit nothing
                // instead of a blank row.
                val bean = it ?: return@items
                ArticleItem(
                    bean.title,
                    bean.content,
                    bean.logo,
                    bean.layout,
                    bean.images,
                    bean.createDate,
                    bean.read
                ) {
                    // Only the id leaves this screen; InfoScreen loads the rest itself.
                    actions.openInfo(bean.id)
                }
            }
            // The refresh, empty and error blocks below supply the progress spinner, the empty tip
            // and the error tip with its retry action.
            refresh {
                CircularProgress()
            }
            empty {
                VineListEmptyTip(
                    R.mipmap.ic_app_icon,
                    stringResource(id = R.string.tip_list_empty)
                )
            }
            error { error ->
                VineListErrorTip(
                    R.mipmap.ic_app_icon,
                    text = error.message,
                    action = stringResource(id = R.string.retry)
                ) { retry() }
            }
        }
    }
}

@Composable
fun InfoScreen(back: () -> Unit, infoID: Long) {
    // The factory passes infoID into the view model; once a model exists for this owner it is
    // reused and the factory is not called again.
    val model = viewModel<BlogViewModel>(factory = BlogViewModelFactory(infoID))
    val view = LocalView.current
    // Keyed on the hosting view, so startTiming runs once when the screen first composes and again
    // only if the view changes, not on every recomposition.
    LaunchedEffect(key1 = view) {
        model.startTiming(PageRoute.Blog.nature, infoID)
    }

    StandardShelf(title = model.title,
        share = doShare(
            PageRoute.Blog.nature,
            infoID,
            model.title,
            ""
        ), back = back,
        action = {
            BottomActionBar(
                model.favorState.value,
                true,
                model.likeState.value
            ) { model.action(it) }
        }
    ) {
        NetworkLoader(loadState = model.process, retry = { model.refresh() }) {
            ConstraintLayout(modifier = Modifier.fillMaxSize()) {
                val (pageRef) = createRefs()
                // Collected as state so the brief row updates when createDate emits after loading.
                val create by model.createDate.collectAsState()
                val font = LocalTextStyle.current
                val read = model.read
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .constrainAs(pageRef) {
                            top.linkTo(parent.top)
                            bottom.linkTo(parent.bottom)
                            // fillToConstraints limits the column to the parent height, so lists
                            // inside it get a bounded height.
                            height = Dimension.fillToConstraints
                        }
                        .then(if (model.bean.value.layout == 3) Modifier.verticalScroll(rememberScrollState()) else Modifier)
                ) {
                    val padding = VineApplication.fashion.padding
                    val emphasis =
                        LocalContentAlpha.current.applyPaint(LocalContentColor.current)
                    // Brief, title and article body sit in one SelectionContainer, so their text
                    // can be selected.
                    SelectionContainer {
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(padding)
                        ) {
                            PageBrief(font, read, create)
                            // The title is 1.2 times the current font size, for example 14.sp
                            // becomes 16.8.sp. It is cut to two lines with an ellipsis.
                            Text(
                                text = model.title,
                                style = font,
                                color = emphasis,
                                fontSize = font.fontSize * 1.2f,
                                fontWeight = FontWeight.Bold,
                                maxLines = 2,
                                overflow = TextOverflow.Ellipsis,
                                textAlign = TextAlign.Justify,
                                modifier = Modifier.padding(top = padding)
                            )
                        }
                        PageLayout(model.bean.value)
                    }
                }
            }
        }
    }
    // The dialog exists only while commentState is true.
    if (model.commentState) {
        CommentDialog(
            message = model.comment,
            messageChanged = { model.comment = it; model.commentState = false },
            sent = {
                model.comment(PageRoute.BlogComment.nature, model.id, model.title, it) {
                    model.comment = ""
                }
            }
        )
    }
}

@Composable
internal fun PageLayout(bean: BlogBean) {
    val typography = MaterialTheme.typography
    val fashion = VineApplication.fashion
    // Uses the original field rather than content, so this mode never goes through pageBody.
    if (bean.layout == 3)//浏览器
        BrowserContent(
            modifier = Modifier.padding(fashion.padding),
            that = bean.original
        )
    else {
        // The items appear in this order: header, title, spacer, body items from pageBody,
        // divider, spacer, footer, tip.
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 1.dp)
        ) {
            item { PageHeader(bean) }
            item {
                Text(
                    text = bean.title,
                    style = typography.h6,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier
                        .padding(fashion.padding)
                        .errorCorrection(errorCorrection = true)
                )
            }
            item { Spacer(modifier = Modifier.height(VineApplication.fashion.padding)) }
            // pageBody adds its items straight into this list, choosing how to render content from
            // the layout value.
            pageBody(type = bean.layout, body = bean.content)
            item { Divider() }
            item { Spacer(modifier = Modifier.height(VineApplication.fashion.padding)) }
            item { PageFooter(bean) }
            item { PageTip(tip = R.string.tip_blog) }
        }
    }
}
